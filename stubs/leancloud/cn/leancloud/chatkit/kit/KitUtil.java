// Stand-in for the LeanCloud chat kit: opens and closes the user's IM client and creates group conversations in memory; the chat screens themselves are not rebuilt.
package cn.leancloud.chatkit.kit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.leancloud.chatkit.LCChatKit;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;

import java.util.List;
import java.util.Map;

public class KitUtil {
    private static KitUtil instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ModuleJumpInterface moduleJumpInterface;

    private KitUtil() {
    }

    public static synchronized KitUtil getInstance() {
        if (instance == null) {
            instance = new KitUtil();
        }
        return instance;
    }

    public void appInit(Context context, String appId, String appKey) {
    }

    public void setModuleJumpInterface(ModuleJumpInterface moduleJumpInterface) {
        this.moduleJumpInterface = moduleJumpInterface;
    }

    public ModuleJumpInterface getModuleJumpInterface() {
        return moduleJumpInterface;
    }

    public boolean isConnect() {
        return LCChatKit.getInstance().getClient() != null;
    }

    public String getCurrentId() {
        AVIMClient client = LCChatKit.getInstance().getClient();
        return client == null ? null : client.getClientId();
    }

    public void openLeanCloud(String userId, final SimpleListener listener) {
        final Exception error = TextUtils.isEmpty(userId) ? new IllegalArgumentException("empty user id") : null;
        if (error == null) {
            LCChatKit.getInstance().open(userId);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.done(error);
            }
        });
    }

    public void loginOut(Context context, final SimpleListener listener) {
        LCChatKit.getInstance().close();
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.done(null);
                }
            });
        }
    }

    public void createGroupConverSavation(Activity activity, List<String> members, String name, Map<String, Object> attributes,
                                          boolean isUnique, final ConversationListener listener) {
        AVIMClient client = LCChatKit.getInstance().getClient();
        final AVIMConversation conversation = client == null ? null : client.createConversation(members, name);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.done(conversation, conversation == null ? new IllegalStateException("not connected") : null);
            }
        });
    }

    public void chatByConversation(Activity activity, AVIMConversation conversation) {
    }

    public void setAvatar(Context context, String userId, ImageView imageView) {
    }
}
