/*
 * Fetches the config JSON with a one-off OkHttp client built through RetrofitUrlManager and
 * compares its version with the installed one. The answer is a Result whose data is itself JSON
 * for BaseConfig, so it is parsed twice. OkHttp callbacks run off the main thread, so every toast
 * and the dialog are posted with runOnUiThread. A higher versionCode opens the update dialog;
 * otherwise a toast appears only when showLatest is set.
 */
package com.dalroria.lib.util.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalroria.lib.bean.BaseConfig;
import com.dalroria.lib.bean.Result;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads the app config at url and offers the newer version it names.
 */
public class UpdateChecker {

    /**
     * showLatest also reports when this is already the newest version, or when the check failed.
     */
    public static void checkUpdate(String url, Activity activity, boolean showLatest) {
        // The config lives on the Project domain, so the request goes through the host switch.
        OkHttpClient client = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder()).build();
        // RetrofitUrlManager reads the Domain-Name header and swaps in the base URL registered
        // under that name, here Project.
        Request request = new Request.Builder().url(url).header("Domain-Name", "Project").build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is silent unless showLatest is set.
                activity.runOnUiThread(() -> {
                    if (showLatest) {
                        ToastUtils.showShort("检查更新失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed on the callback thread, and only the parsed result
                // is handed to the UI thread.
                Result<String> result = GsonUtils.fromJson(response.body().string(),
                        new TypeToken<Result<String>>() {
                        }.getType());
                activity.runOnUiThread(() -> {
                    // Any code other than 1 counts as a failure, and so does a body that parses to
                    // null.
                    if (result == null || result.getCode() != 1) {
                        if (showLatest) {
                            ToastUtils.showShort("检查更新失败");
                        }
                        return;
                    }
                    showResult(activity, GsonUtils.fromJson(result.getData(), BaseConfig.class), showLatest);
                });
            }
        });
    }

    private static void showResult(Activity activity, BaseConfig config, boolean showLatest) {
        // Example: a config versionCode of 12 against an installed 11 shows the dialog, while 11
        // or less falls through to the toast branch.
        if (config.getVersionCode() > com.blankj.utilcode.util.AppUtils.getAppVersionCode()) {
            // The positive button starts an ACTION_VIEW intent on the download URL, so any app
            // that handles that URL takes over; the negative button only closes the dialog.
            new AlertDialog.Builder(activity)
                    .setTitle("发现新版本 " + config.getVersionName())
                    .setMessage(config.getUpdateContent())
                    .setNegativeButton("以后再说", null)
                    .setPositiveButton("立即更新", (dialog, which) -> activity.startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(config.getDownloadUrl()))))
                    .show();
        } else if (showLatest) {
            ToastUtils.showShort("已是最新版本");
        }
    }
}
