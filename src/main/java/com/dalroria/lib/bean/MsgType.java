/*
 * Kind of chat message; Message maps TEXT to item types 1 or 2, and anything else to 3 or 4.
 */
package com.dalroria.lib.bean;

public enum MsgType {
    TEXT,
    IMAGE
}
