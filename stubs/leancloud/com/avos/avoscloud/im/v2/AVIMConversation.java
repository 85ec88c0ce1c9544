// Stand-in for the LeanCloud IM SDK: a conversation kept in memory, with its members and name.
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

import java.util.ArrayList;
import java.util.List;

public class AVIMConversation {
    private final AVIMClient client;
    private final String conversationId;
    private final List<String> members = new ArrayList<>();
    private String name;

    AVIMConversation(AVIMClient client, String conversationId) {
        this.client = client;
        this.conversationId = conversationId;
    }

    void setInfo(List<String> members, String name) {
        this.members.addAll(members);
        this.name = name;
    }

    public String getConversationId() {
        return conversationId;
    }

    public List<String> getMembers() {
        return members;
    }

    public String getName() {
        return name;
    }

    /**
     * Only posts whether the client is open; the LeanCloud SDK reloads the conversation from the
     * server.
     */
    public void fetchInfoInBackground(final AVIMConversationCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(client.isOpen() ? null : new AVIMException("client " + client.getClientId() + " is closed"));
            }
        });
    }
}
