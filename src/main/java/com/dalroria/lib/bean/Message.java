package com.dalroria.lib.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A chat message. The sender id "right" is the user; the item type picks the chat layout: 1 sent
 * text, 2 received text, 3 sent image, 4 received image.
 */
public class Message implements MultiItemEntity {
    private final String senderId;
    private final MsgType msgType;
    private final MsgBody body;
    private final MsgSendStatus sentStatus;

    public Message(String senderId, MsgType msgType, MsgBody body, MsgSendStatus sentStatus) {
        this.senderId = senderId;
        this.msgType = msgType;
        this.body = body;
        this.sentStatus = sentStatus;
    }

    public String getSenderId() {
        return senderId;
    }

    public MsgType getMsgType() {
        return msgType;
    }

    public MsgBody getBody() {
        return body;
    }

    public MsgSendStatus getSentStatus() {
        return sentStatus;
    }

    @Override
    public int getItemType() {
        // Any sender id other than "right", null included, counts as received.
        boolean sent = "right".equals(senderId);
        // Every type other than TEXT, null included, uses the image layouts.
        if (msgType == MsgType.TEXT) {
            return sent ? 1 : 2;
        }
        return sent ? 3 : 4;
    }
}
