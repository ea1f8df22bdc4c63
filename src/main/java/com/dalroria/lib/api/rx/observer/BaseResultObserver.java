/*
 * Adapts an RxJava Observer of Result values into calls on a ResultObserver listener. Each emitted
 * Result is split into data, code and message for handleResult. Every stream error is turned into
 * a code and a fixed message for handleError. Subclasses decide how these reach the listener, and
 * the subscription handle is passed on unchanged so the listener can own its disposal.
 */
package com.dalroria.lib.api.rx.observer;

import com.google.gson.JsonParseException;

import com.dalroria.lib.api.callback.ResultObserver;
import com.dalroria.lib.bean.Result;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

public abstract class BaseResultObserver<T> implements Observer<Result<T>> {
    protected ResultObserver<T> listener;

    public BaseResultObserver(ResultObserver<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(Result<T> result) {
        // A null Result produces no callback at all, and completion is silent too, so the listener
        // hears nothing for that request.
        if (result != null) {
            handleResult(result.getData(), result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        listener.onSubscribe(d);
    }

    @Override
    public void onError(Throwable e) {
        // The code stays -1 unless the error is an HTTP status, so callers can tell transport and
        // parse failures apart from server statuses.
        int retCode = -1;
        String retMsg;
        if (e instanceof HttpException) {
            // The HTTP status becomes the code. For example, a 404 yields code 404 with the
            // not-found message, while a 503 falls through to the unknown-error message.
            retCode = ((HttpException) e).code();
            if (retCode == 400) {
                //请求出错
                retMsg = "请求出错";
            } else if (retCode == 401) {
                retMsg = "未授权";
            } else if (retCode == 403) {
                retMsg = "禁止访问";
            } else if (retCode == 404) {
                //找不到页面
                retMsg = "访问地址不存在";
            } else if (retCode == 405) {
                retMsg = "请求方法错误";
            } else if (retCode == 408) {
                //请求超时
                retMsg = "请求超时";
            } else if (retCode == 500 || retCode == 502) {
                //服务器内部出错
                retMsg = "服务器内部出错";
            } else {
                //未知错误
                retMsg = "未知错误";
            }
        } else if (e instanceof JSONException
                || e instanceof ParseException
                || e instanceof JsonParseException) {
            retMsg = "数据解析出错";
        } else if (e instanceof IOException) {
            // Timeouts and connection failures are IOException subtypes, so they are separated out
            // here. Any other IOException gets the same message as a parse failure.
            if (e instanceof SocketTimeoutException) {
                retMsg = "请求超时";
            } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
                retMsg = "网络连接失败";
            } else {
                retMsg = "数据解析出错";
            }
        } else {
            retMsg = "未知错误";
        }
        // No data exists on failure, so null is passed.
        handleError(retCode, retMsg, null);
    }

    /**
     * Both hooks are package-private, so subclasses must live in this package.
     */
    abstract void handleResult(T data, int retCode, String retMsg);

    abstract void handleError(int retCode, String retMsg, T data);
}
