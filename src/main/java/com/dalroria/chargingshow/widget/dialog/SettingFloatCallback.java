package com.dalroria.chargingshow.widget.dialog;

import com.blankj.utilcode.util.s;
import com.dalroria.chargingshow.widget.floatwindow.FloatCallback;

/**
 * Bridges the overlay-permission request back to the popup. On success it applies the pending
 * style; on failure it only shows a message.
 */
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
        s.m("设置失败,未开启悬浮窗权限");
    }
}
