// Stand-in for the LeanCloud IM SDK: one user's IM session, holding its conversations in memory.
package com.avos.avoscloud.im.v2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AVIMClient {
    private final Map<String, AVIMConversation> conversations = new HashMap<>();
    private final String clientId;
    /**
     * A client starts open here, while the LeanCloud SDK must first connect it with open.
     */
    private boolean open = true;

    public AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    public boolean isOpen() {
        return open;
    }

    public void close() {
        open = false;
    }

    public synchronized AVIMConversation getConversation(String conversationId) {
        AVIMConversation conversation = conversations.get(conversationId);
        if (conversation == null) {
            conversation = new AVIMConversation(this, conversationId);
            conversations.put(conversationId, conversation);
        }
        return conversation;
    }

    /**
     * This returns the conversation at once, with a random 24-character id; the LeanCloud SDK
     * creates it on the server and returns it through a callback.
     */
    public synchronized AVIMConversation createConversation(List<String> members, String name) {
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        AVIMConversation conversation = new AVIMConversation(this, id);
        conversation.setInfo(members, name);
        conversations.put(id, conversation);
        return conversation;
    }
}
