package com.dalroria.lib.common.feedback;

import com.blankj.utilcode.util.s;
import com.dalroria.lib.api.callback.ApiCallback;
import com.dalroria.lib.bean.FeedBacks;
import com.dalroria.lib.base2.BaseViewModel;
import com.dalroria.lib.adapter.ChangeLiveData;

import java.util.Map;

/**
 * Exposes the loaded feedback list through feedBacks; submit results are shown as messages only.
 */
public class FeedBackViewModel extends BaseViewModel {
    public ChangeLiveData<FeedBacks> feedBacks = new ChangeLiveData<>();

    /**
     * 加载反馈
     *
     * @param params
     */
    public void loadFeedBacks(Map<String, String> params) {
        request(getService().getFeedBacks(params), new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The server returns raw JSON text, parsed here with timestamps in the "yyyy-MM-dd
                // HH:mm:ss" pattern.
                c.d.b.g_2 gson = new c.d.b.g_2();
                gson.e("yyyy-MM-dd HH:mm:ss");
                // The anonymous subclass keeps the generic FeedBacks type at runtime for parsing.
                FeedBacks userBack = (FeedBacks) gson.b().j(result, new c.d.b.z.a<FeedBacks>() {
                }.e());

                feedBacks.i(userBack);
            }

            @Override
            public void onError(int code, String err) {
                // The server error text is shown as is; feedBacks keeps its previous value.
                s.m(err);
            }
        });
    }

    public void submitFeedBack(String feedbackType, Map<String, String> params) {
        // feedbackType goes to the service together with params; success only shows "反馈成功".
        request(getService().addFeedBack(feedbackType, params), new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                s.m("反馈成功");
            }

            @Override
            public void onError(int code, String err) {
                s.m(err);
            }
        });
    }
}
