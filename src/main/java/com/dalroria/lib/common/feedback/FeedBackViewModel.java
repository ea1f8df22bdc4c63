/*
 * Fetches and submits feedback through the service that BaseViewModel provides, wrapping each call
 * in request with an ApiCallback. A fetched list arrives as a JSON string, is parsed with Gson
 * into FeedBacks and posted to feedBacks for observers. Submitting only reports the outcome, and
 * an error from either call is shown as a short toast.
 */
package com.dalroria.lib.common.feedback;

import com.blankj.utilcode.util.ToastUtils;
import com.dalroria.lib.api.callback.ApiCallback;
import com.dalroria.lib.bean.FeedBacks;
import com.dalroria.lib.base2.BaseViewModel;
import com.dalroria.lib.adapter.ChangeLiveData;

import java.util.Map;

public class FeedBackViewModel extends BaseViewModel {
    /**
     * Holds the last list parsed in loadFeedBacks; observers see each new result posted there.
     */
    public ChangeLiveData<FeedBacks> feedBacks = new ChangeLiveData<>();

    /**
     * 加载反馈
     *
     * @param params
     */
    public void loadFeedBacks(Map<String, String> params) {
        request(getService().getFeedbackList(params), new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The date format makes Gson read date fields written as year-month-day
                // hour:minute:second, so a date in any other layout fails to parse. A new builder
                // is made for every successful response.
                com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
                gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
                // The anonymous TypeToken subclass supplies the FeedBacks type that fromJson
                // needs.
                FeedBacks parsed = gsonBuilder.create().fromJson(result, new com.google.gson.reflect.TypeToken<FeedBacks>() {
                }.getType());

                feedBacks.postValue(parsed);
            }

            @Override
            public void onError(int code, String err) {
                ToastUtils.showShort(err);
            }
        });
    }

    public void submitFeedBack(String content, Map<String, String> params) {
        // content goes to the service together with params; success only shows "反馈成功".
        request(getService().submitFeedback(content, params), new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.showShort("反馈成功");
            }

            @Override
            public void onError(int code, String err) {
                ToastUtils.showShort(err);
            }
        });
    }
}
