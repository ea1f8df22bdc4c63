/*
 * Declares the HTTP endpoints as Retrofit methods that return RxJava Observables of Result-wrapped
 * strings. Requests without a Domain-Name header go to the client's global host. Requests with the
 * header go to the host registered under that name in RetrofitClient.
 */
package com.dalroria.lib.api;

import com.dalroria.lib.bean.Result;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface ApiService {


    @FormUrlEncoded
    @POST("api/admin/electricity/batteryAnimationList")
    Observable<Result<String>> getBatteryAnimationList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/admin/electricity/promptList")
    Observable<Result<String>> getPromptList(@FieldMap Map<String, Object> params);

    /**
     * The parameters are sent in the query string, and the Project header reroutes this call to
     * that registered host.
     */
    @GET("api/home/appconfig/appInfo")
    @Headers("Domain-Name: Project")
    Observable<Result<String>> getAppInfo(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("Domain-Name: Project")
    @POST("api/home/appapi/feedback")
    Observable<Result<String>> submitFeedback(@Field("content") String content, @QueryMap Map<String, String> params);


    @GET("api/home/appapi/feedbackList")
    @Headers("Domain-Name: Project")
    Observable<Result<String>> getFeedbackList(@QueryMap Map<String, String> params);


}
