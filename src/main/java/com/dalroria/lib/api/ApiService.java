package com.dalroria.lib.api;

import com.dalroria.lib.bean.Result;

import d.a.g_2;

import h.z.b_2;
import h.z.c_2;
import h.z.d_2;
import h.z.e_2;
import h.z.i;
import h.z.l;
import h.z.r;

import java.util.Map;

public interface ApiService {


    @d_2
    @l("api/admin/electricity/batteryAnimationList")
    g_2<Result<String>> getBatteryAnimationList(@c_2 Map<String, Object> params);

    @d_2
    @l("api/admin/electricity/promptList")
    g_2<Result<String>> getPromptList(@c_2 Map<String, Object> params);

    @e_2("api/home/appconfig/appInfo")
    @i("Domain-Name: Project")
    g_2<Result<String>> getAppInfo(@r Map<String, String> params);

    @d_2
    @i("Domain-Name: Project")
    @l("api/home/appapi/feedback")
    g_2<Result<String>> submitFeedback(@b_2("content") String content, @r Map<String, String> params);


    @e_2("api/home/appapi/feedbackList")
    @i("Domain-Name: Project")
    g_2<Result<String>> getFeedbackList(@r Map<String, String> params);


}
