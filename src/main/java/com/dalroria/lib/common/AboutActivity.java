/*
 * Shows the app name and version and handles taps on the about screen. The taps trigger an update
 * check (logged first as an analytics event), open one of two web pages in WebViewActivity, or
 * open the feedback screen. Feedback taps are throttled so that a quick double tap opens only one
 * screen.
 */
package com.dalroria.lib.common;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.AppUtils;
import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.binding.AboutBaseBinding;
import com.dalroria.lib.base.BaseActivity;
import com.dalroria.lib.base.WebViewActivity;
import com.dalroria.lib.common.feedback.FeedBackActivity;
import com.dalroria.lib.util.update.UpdateChecker;

import java.util.HashMap;
import java.util.Map;

public class AboutActivity extends BaseActivity<AboutBaseBinding> {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    public void initView() {
        // The version name comes from the installed package at runtime.
        binding.versionText.setText(context.getString(R.string.app_name) + "\n Version " + AppUtils.getAppVersionName());
    }

    /**
     * Both values come from SystemClock.uptimeMillis, which does not jump when the wall clock
     * changes; lastClickTime starts at 0.
     */
    private long lastClickTime;//上次点击的时间
    private long currentClickTime;//这次点击的时间

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_accord_update: {
                Map<String, String> map = new HashMap();
                map.put("type", "home");
                // Records the tap with a type of home before starting the update request.
                StatService.onEvent(this, "click_update", "无", 1, map);
                String url = "https://app.vendor.example/api/home/appconfig/appInfo";
                UpdateChecker.checkUpdate(url, this, true);

            }
            break;
            case R.id.tv_mine_usage:
                WebViewActivity.launch(context, "", "http://app.vendor.example/app/com.example.batterymanager/user.html");
                break;
            case R.id.tv_mine_protocol:
                WebViewActivity.launch(context, "", "http://app.vendor.example/app/com.example.batterymanager/privacy.html");
                break;
            case R.id.tv_feedback:
                currentClickTime = SystemClock.uptimeMillis();
                long time = currentClickTime - lastClickTime;
                // Only accepted taps reset lastClickTime, so the gap counts from the last screen
                // opened. Example: taps at 5000, 5600 and 6100 ms open, skip, then open again,
                // since 6100 is 1100 ms after 5000.
                if (time > 1000) {
                    startActivity(new Intent(context, FeedBackActivity.class));
                    lastClickTime = currentClickTime;
                }
                break;
        }
    }
}
