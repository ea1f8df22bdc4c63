/*
 * Runs an API Observable off the main thread and adapts its Result to a two-method ApiCallback. It
 * records each subscription so that cancel can stop all of them together. Callers build the
 * Observable from getApiService, pass it to request with a callback, and call cancel once the
 * results are no longer wanted.
 */
package com.dalroria.lib.api;

import com.dalroria.lib.api.callback.ApiCallback;
import com.dalroria.lib.api.callback.ResultObserver;
import com.dalroria.lib.api.client.RetrofitClient;
import com.dalroria.lib.api.rx.SchedulerUtils;
import com.dalroria.lib.api.rx.observer.BaseResultObserver;
import com.dalroria.lib.api.rx.observer.DefaultResultObserver;
import com.dalroria.lib.bean.Result;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class RequestManager {

    private CompositeDisposable disposables;

    public RequestManager() {
        disposables = new CompositeDisposable();
    }

    /**
     * Success is a result code of 1. Any other code, and any transport or parse failure, reaches
     * callback.onError, and the data is dropped.
     */
    public <T> void request(Observable<Result<T>> observable, final ApiCallback<T> callback) {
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
            public void onSubscribe(Disposable disposable) {
                // The subscription is registered before anything is emitted, so cancel can dispose
                // a request still in flight, and no callback fires after that.
                disposables.add(disposable);
            }
        });
        observable.compose(SchedulerUtils.applySchedulers())
                .subscribe(observer);
    }

    public void cancel() {
        // clear disposes the current subscriptions but keeps the container usable, so later
        // request calls still work.
        disposables.clear();
    }


    /**
     * Builds a new service proxy on each call from the shared Retrofit instance.
     */
    public ApiService getApiService() {
        return RetrofitClient.getInstance().create(ApiService.class);
    }
}
