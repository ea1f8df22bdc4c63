package com.dalroria.lib.api.callback;

import d.a.n.b_2;

public interface ResultObserver<T> {
    void onSuccess(T data);

    void onResult(int retCode, String retMsg, T data);

    void onSubscribe(b_2 disposable);

}
