package com.dalroria.lib.bean;

/**
 * Content of a chat message.
 */
public abstract class MsgBody {
}
