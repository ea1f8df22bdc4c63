/*
 * Delivery state of a chat message; the feedback screen builds messages as SENT.
 */
package com.dalroria.lib.bean;

public enum MsgSendStatus {
    SENDING,
    SENT,
    FAILED
}
