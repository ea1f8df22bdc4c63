/*
 * Lower-level listener that receives success data, a non-success code with its message and any
 * data, and the subscription handle.
 */
package com.dalroria.lib.api.callback;

import io.reactivex.disposables.Disposable;

public interface ResultObserver<T> {
    void onSuccess(T data);

    void onResult(int retCode, String retMsg, T data);

    void onSubscribe(Disposable disposable);

}
