/*
 * Handles the overlay permission result for SettingPopWindow. A grant applies the selected style
 * through applySettings, and a refusal only shows a toast and saves nothing.
 */
package com.dalroria.chargingshow.widget.dialog;

import com.blankj.utilcode.util.ToastUtils;
import com.dalroria.chargingshow.widget.floatwindow.FloatCallback;

class SettingFloatCallback implements FloatCallback {
    final SettingPopWindow window;

    SettingFloatCallback(SettingPopWindow window) {
        this.window = window;
    }

    @Override
    public void onSuccess() {
        window.applySettings();
    }

    @Override
    public void onFailure() {
        ToastUtils.showShort("设置失败,未开启悬浮窗权限");
    }
}
