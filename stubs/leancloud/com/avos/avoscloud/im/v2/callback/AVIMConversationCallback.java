// Stand-in for the LeanCloud IM SDK: told, on the main thread, whether a conversation call succeeded.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

public interface AVIMConversationCallback {

    void done(AVIMException e);
}
