package com.dalroria.lib.bean;

/**
 * Server answer: code 1 is success, any other code comes with its message.
 */
public class Result<T> {
    /**
     * Callers compare code with 1 before they read data.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
