/*
 * Text content of a chat message; the feedback screen builds it only from non-empty strings.
 */
package com.dalroria.lib.bean;

public class TextMsgBody extends MsgBody {
    private final String message;

    public TextMsgBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
