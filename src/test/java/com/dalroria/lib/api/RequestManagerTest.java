/*
 * Runs RequestManager against the test server and against a subject the test controls, then feeds
 * DefaultResultObserver one error of each kind. Both tests write each outcome as a string into a
 * list, so the assertions check the outcomes and their order.
 */
package com.dalroria.lib.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalroria.chargingshow.AppTestBase;
import com.dalroria.lib.api.callback.ApiCallback;
import com.dalroria.lib.api.callback.ResultObserver;
import com.dalroria.lib.api.rx.observer.DefaultResultObserver;
import com.dalroria.lib.bean.Result;
import com.google.gson.JsonParseException;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The network layer, and the observer's error mapping.
 */
public class RequestManagerTest extends AppTestBase {
    /**
     * Filled in delivery order by every callback() of the first test, which reads entries by
     * index, so each request is awaited before the next one is made.
     */
    private final List<String> calls = new ArrayList<>();

    private ApiCallback<String> callback() {
        return new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Success is stored as "ok " followed by the data, the prefix the first assertion
                // checks.
                calls.add("ok " + data);
            }

            @Override
            public void onError(int code, String msg) {
                // Errors are stored as "code message"; blank feedback is expected to arrive as
                // code 0 with the server's message.
                calls.add(code + " " + msg);
            }
        };
    }

    /** Code 1 succeeds with the data, another code reports its message, cancel disposes. */
    @Test
    public void requestsReportServerCodesAndCancelDisposes() throws Exception {
        RequestManager manager = new RequestManager();
        manager.request(manager.getApiService().getAppInfo(Map.of()), callback());
        waitFor(() -> calls.size() == 1);
        // The data must start as a JSON object and contain server.baseUrl(), so the request has to
        // reach the test server.
        assertTrue(calls.get(0), calls.get(0).startsWith("ok {") && calls.get(0).contains(server.baseUrl()));
        manager.request(manager.getApiService().submitFeedback(" ", Map.of()), callback());
        waitFor(() -> calls.size() == 2);
        assertEquals("0 反馈内容不能为空", calls.get(1));

        // A PublishSubject emits nothing unless told to, so this request stays open. hasObservers
        // turns true once RequestManager subscribes and turns false only after cancel disposes
        // that subscription.
        PublishSubject<Result<String>> pending = PublishSubject.create();
        manager.request(pending, callback());
        waitFor(pending::hasObservers);
        manager.cancel();
        waitFor(() -> !pending.hasObservers());
    }

    /** BaseResultObserver rule: HTTP, parse, time-out, other IO and unknown errors map to their messages. */
    @Test
    public void errorsMapToMessages() {
        List<String> got = new ArrayList<>();
        DefaultResultObserver<String> observer = new DefaultResultObserver<>(new ResultObserver<String>() {
            @Override
            public void onSuccess(String data) {
                got.add("ok");
            }

            @Override
            public void onResult(int retCode, String retMsg, String data) {
                got.add(retCode + " " + retMsg);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
        // Each status is wrapped in retrofit's HttpException; 503 is expected to give the same
        // text as the unknown error at the end of the list.
        for (int code : new int[]{400, 401, 403, 404, 405, 408, 500, 503}) {
            observer.onError(new HttpException(Response.error(code, ResponseBody.create(null, "x"))));
        }
        observer.onError(new JsonParseException("x"));
        observer.onError(new SocketTimeoutException());
        // All non-HTTP errors are expected to report code -1. A plain IOException gets the
        // parse-error text, while its subclass SocketTimeoutException gets the time-out text, so
        // the mapping tells the subclass apart from its parent.
        observer.onError(new IOException());
        observer.onError(new IllegalStateException());
        assertEquals(List.of("400 请求出错", "401 未授权", "403 禁止访问", "404 访问地址不存在", "405 请求方法错误",
                "408 请求超时", "500 服务器内部出错", "503 未知错误",
                "-1 数据解析出错", "-1 请求超时", "-1 数据解析出错", "-1 未知错误"), got);
    }
}
