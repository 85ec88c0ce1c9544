// Stand-in for the LeanCloud chat kit: receives a created conversation, or the reason it failed.
package cn.leancloud.chatkit.kit;

import com.avos.avoscloud.im.v2.AVIMConversation;

public interface ConversationListener {

    void done(AVIMConversation conversation, Exception e);
}
