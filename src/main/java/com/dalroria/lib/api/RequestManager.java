package com.dalroria.lib.api;

import com.dalroria.lib.api.callback.ApiCallback;
import com.dalroria.lib.api.callback.ResultObserver;
import com.dalroria.lib.api.client.RetrofitClient;
import com.dalroria.lib.api.rx.SchedulerUtils;
import com.dalroria.lib.api.rx.observer.BaseResultObserver;
import com.dalroria.lib.api.rx.observer.DefaultResultObserver;
import com.dalroria.lib.bean.Result;

import d.a.g_2;
import d.a.n.a;
import d.a.n.b_2;

public class RequestManager {

    private a disposables;

    public RequestManager() {
        disposables = new a();
    }

    public <T> void request(g_2<Result<T>> observable, final ApiCallback<T> callback) {
        BaseResultObserver<T> observer = new DefaultResultObserver<>(new ResultObserver<T>() {

            @Override
            public void onSuccess(T data) {
                callback.onSuccess(data);
            }

            @Override
            public void onResult(int retCode, String retMsg, T data) {
                callback.onError(retCode, retMsg);
            }

            @Override
            public void onSubscribe(b_2 disposable) {
                disposables.d(disposable);
            }
        });
        observable.c(SchedulerUtils.applySchedulers())
                .a(observer);
    }

    public void cancel() {
        disposables.b();
    }


    public ApiService getApiService() {
        return RetrofitClient.getInstance().create(ApiService.class);
    }
}
