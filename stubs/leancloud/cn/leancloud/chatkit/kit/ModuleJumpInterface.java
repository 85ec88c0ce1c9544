// Stand-in for the LeanCloud chat kit: opens the app screen a notice message points at.
package cn.leancloud.chatkit.kit;

import android.content.Context;

public interface ModuleJumpInterface {

    void startActivityWithModuleid(Context context, NoticeMsgItem item);
}
