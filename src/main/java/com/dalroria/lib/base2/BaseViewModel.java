/*
 * Gives subclasses two ways into the request machinery. request hands an observable of a server
 * Result, with its callback, to this model's own RequestManager. getService exposes that manager's
 * ApiService, which is used to build those observables.
 */
package com.dalroria.lib.base2;

import androidx.lifecycle.ViewModel;

import com.dalroria.lib.api.ApiService;
import com.dalroria.lib.api.RequestManager;
import com.dalroria.lib.api.callback.ApiCallback;
import com.dalroria.lib.bean.Result;

import io.reactivex.Observable;

/**
 * View model whose requests go through one RequestManager and are cancelled when it is cleared.
 */
public class BaseViewModel extends ViewModel {
    private final RequestManager requestManager = new RequestManager();

    protected <T> void request(Observable<Result<T>> observable, ApiCallback<T> callback) {
        requestManager.request(observable, callback);
    }

    protected ApiService getService() {
        return requestManager.getApiService();
    }

    @Override
    protected void onCleared() {
        requestManager.cancel();
    }
}
