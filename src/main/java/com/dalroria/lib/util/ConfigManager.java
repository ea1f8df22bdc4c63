/*
 * Keeps one eagerly created instance with its own RequestManager. loadConfig asks for the app info
 * with an empty parameter map. On success it replaces the global BaseConfig, which other code
 * reads through BaseConfig.getBaseConfig.
 */
package com.dalroria.lib.util;

import com.blankj.utilcode.util.GsonUtils;
import com.dalroria.lib.api.RequestManager;
import com.dalroria.lib.api.callback.ApiCallback;
import com.dalroria.lib.bean.BaseConfig;

import java.util.HashMap;

/**
 * Loads the app config from the server into BaseConfig.
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    private final RequestManager requestManager = new RequestManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    public void loadConfig() {
        requestManager.request(requestManager.getApiService().getAppInfo(new HashMap<>()), new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // data is itself a JSON string, so it is parsed a second time into BaseConfig.
                BaseConfig.setBaseConfig(GsonUtils.fromJson(data, BaseConfig.class));
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }
}
