// Stand-in for the LeanCloud chat kit: holds the IM client of the signed-in user, if any.
package cn.leancloud.chatkit;

import com.avos.avoscloud.im.v2.AVIMClient;

public class LCChatKit {
    private static final LCChatKit instance = new LCChatKit();
    private AVIMClient client;

    private LCChatKit() {
    }

    public static LCChatKit getInstance() {
        return instance;
    }

    public synchronized void open(String userId) {
        close();
        client = new AVIMClient(userId);
    }

    public synchronized void close() {
        if (client != null) {
            client.close();
            client = null;
        }
    }

    public synchronized AVIMClient getClient() {
        return client;
    }
}
