/*
 * Routes parsed results by code. Code 1 is success and goes to onSuccess. Every other code, and
 * every failure reported by the base class, goes to onResult.
 */
package com.dalroria.lib.api.rx.observer;

import com.dalroria.lib.api.callback.ResultObserver;

public class DefaultResultObserver<T> extends BaseResultObserver<T> {

    public DefaultResultObserver(ResultObserver<T> listener) {
        super(listener);
    }

    @Override
    void handleResult(T data, int retCode, String retMsg) {
        // Example: a body with code 0 reaches onResult with its message and whatever data came
        // with it.
        if (retCode != 1) {
            listener.onResult(retCode, retMsg, data);
        } else {
            listener.onSuccess(data);
        }
    }

    @Override
    void handleError(int retCode, String retMsg, T data) {
        listener.onResult(retCode, retMsg, null);
    }
}
