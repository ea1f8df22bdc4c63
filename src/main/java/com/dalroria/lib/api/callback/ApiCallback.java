/*
 * Receives either the unwrapped data of a successful request or an error code and message.
 */
package com.dalroria.lib.api.callback;

public interface ApiCallback<T> {
    void onSuccess(T data);

    void onError(int code, String msg);
}
