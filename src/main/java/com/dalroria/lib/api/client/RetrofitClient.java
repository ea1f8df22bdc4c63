/*
 * Builds one process-wide OkHttp client and one Retrofit instance, created lazily on the first
 * getInstance call and shared by every service proxy from create. The OkHttp builder is wrapped by
 * RetrofitUrlManager, which maps named domains. A request carrying a Domain-Name header is
 * therefore sent to that named host instead of the global one.
 */
package com.dalroria.lib.api.client;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.OkHttpClient;

public class RetrofitClient {

    //Okhttp
    private OkHttpClient okHttpClient;
    //Retrofit
    private Retrofit retrofit;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private volatile static RetrofitClient instance;

    private RetrofitClient() {
        // The order matters: initRetrofit reads okHttpClient, which is null until initClient has
        // run.
        initClient();
        initRetrofit();
    }

    private void initClient() {
        RetrofitUrlManager urlManager = RetrofitUrlManager.getInstance();
        urlManager.putDomain("Project", "https://app.vendor.example/");
        urlManager.putDomain("IP_INTERFACE", "http://whois.pconline.com.cn/");
        urlManager.putDomain("speed_name", "https://nodes.speedtest.cn/");
        urlManager.setGlobalDomain("http://battery.vendor.example/");
        // Wrapping the builder installs the URL manager's host rewriting on every request made by
        // the built client.
        OkHttpClient.Builder builder = urlManager.with(new OkHttpClient()
                .newBuilder()
                //超时时间 连接、读、写
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS));
        okHttpClient = builder.build();
    }


    private void initRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder();
        // The base URL matches the global domain; the URL manager still rewrites the host per
        // request.
        builder.baseUrl("http://battery.vendor.example/");
        builder.client(okHttpClient);
        // Gson turns response JSON into Result objects, and the RxJava2 adapter lets service
        // methods return Observable.
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofit = builder.build();
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }


    public <T> T create(final Class<T> service) {
        return retrofit.create(service);
    }
}
