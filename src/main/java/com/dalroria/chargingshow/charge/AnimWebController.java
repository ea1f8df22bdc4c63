/*
 * Plays a charging animation page in a WebView, loading it from a locally stored HTML file, a
 * fresh download or a bundled asset page, then drives the page through JavaScript calls for
 * battery level, visibility and mute. startAnimation and previewStyle pick the source; worker
 * threads read or download the HTML and post it as a what=0 message that the handler loads on its
 * own thread. When the page finishes, onPageFinished reads preferences and starts either a
 * CountDownTimer that ends the animation or a what=1 loop that pushes the level every second.
 * hasCachedFile sets the fileName field, so it must run before fileName is read, and the static
 * cachedHtml/cachedAnimId pair is shared by every instance.
 */
package com.dalroria.chargingshow.charge;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalroria.chargingshow.bean.MyJavascriptInterface;
import com.dalroria.chargingshow.bean.StyleBean;
import com.dalroria.lib.App;
import com.dalroria.lib.base.WeakHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 动画加载控制器，负责 WebView 配置、文件缓存和动画播放逻辑
 */
public class AnimWebController {

    private WebView webView;
    /**
     * Stored by the download thread so release can close it later.
     */
    private Response response;
    private String basePath;
    private String fileName;
    /**
     * Also passed as the second argument of the page's updateBattery call, and it picks the branch
     * taken in onPageFinished.
     */
    private int previewMode = 0; // 0 = 正常模式, 1 = 预览模式
    /**
     * Only updateBattery checks this; the what=1 loop keeps rescheduling itself while inactive but
     * pushes nothing.
     */
    private boolean active = true; // 界面暂停时不刷新电量

    private CountDownTimer animTimer;

    private BatteryMonitor battery;
    /**
     * Last level sent to the page, so updateBattery sends only changes.
     */
    private int lastBatteryLevel;
    private AnimCallback callback;

    /**
     * onError can run on the download worker thread, and onPageLoaded runs from the
     * WebViewClient's onPageFinished.
     */
    public interface AnimCallback {
        void onPageLoaded();
        void onAnimFinished();
        void onLoadStart();

        void onError(String msg);
    }

    // 缓存已读取的 HTML，避免重复读取文件
    public static String cachedHtml;
    /**
     * Id of the animation held in cachedHtml; startAnimation reuses the memory copy only when this
     * matches the current anim_id.
     */
    public static String cachedAnimId;

    /**
     * what=0 loads an HTML string; what=1 pushes the level and posts itself again after 1000 ms,
     * so once started the loop goes on every second.
     */
    private WeakHandler messageHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                String htmlString = (String) msg.obj;
                // With the asset base URL, relative references inside the HTML resolve against the
                // app's bundled assets.
                webView.loadDataWithBaseURL("file:///android_asset/", htmlString, "text/html; charset=UTF-8", null, null);
            } else if (msg.what == 1) {
                updateBattery();
                messageHandler.sendDelayedEmptyMessage(1, 1000);
            }
            return false;
        }
    });

    public AnimWebController(WebView webView, AnimCallback callback) {
        this.webView = webView;
        this.callback = callback;
        this.battery = BatteryMonitor.getInstance();
        // Internal files directory with a trailing slash, prefixed to every cache file name.
        this.basePath = App.appContext.getFilesDir().getAbsolutePath() + "/";
        // The WebViewClient is installed here, before any page can load, so onPageFinished always
        // sees the callbacks.
        configureWebView();
    }

    /**
     * As a side effect this sets fileName to package name + animId + ".html", for example animId
     * "12" gives "<package>12.html"; callers copy it into a local before starting a thread.
     */
    private boolean hasCachedFile(String animId) {
        fileName = App.appContext.getPackageName() + animId + ".html";
        File file = new File(basePath + fileName);
        return file.exists();
    }

    /**
     * 从网络下载动画 HTML 并缓存
     */
    private void downloadAnim(String url) {
        if (callback != null) callback.onLoadStart();
        // Captured now so a later hasCachedFile call cannot change the file this download is saved
        // under.
        String name = fileName;
        new Thread(() -> {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Connect, read and write each time out after 20 seconds.
            builder.connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();
            Request request = new Request.Builder().url(url).build();
            try {
                response = client.newCall(request).execute();
                if (response.isSuccessful() && response.body() != null) {
                    String html = response.body().string();
                    // A failed save is reported, but the downloaded HTML is still shown from
                    // memory below.
                    boolean ok = saveToCache(html, name);
                    if (callback != null && !ok) callback.onError("文件缓存失败");

                    // The HTML goes to the handler instead of the WebView, because this code runs
                    // on a worker thread.
                    Message message = new Message();
                    message.obj = html;
                    message.what = 0;
                    messageHandler.sendMessage(message);
                } else if (callback != null) {
                    callback.onError("动画下载失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) callback.onError("动画下载失败");
            }
        }).start();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAppCachePath(App.appContext.getCacheDir().getPath());
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(true);

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.addJavascriptInterface(new MyJavascriptInterface(), "app");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setBackgroundColor(0x00000000);
        webView.setScaleX(1.1f);
        webView.setScaleY(1.1f);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (callback != null) callback.onPageLoaded();

                // In normal mode the anim_level, anim_sound, anim_repeat and anim_time preferences
                // shape the playback.
                if (previewMode == 0) {
                    // 正常充电动画模式
                    boolean showLevel = SPUtils.getInstance().getBoolean("anim_level", true);
                    // With the level shown, the current level is sent and remembered; otherwise
                    // the battery element is hidden and endCharging is called.
                    if (showLevel) {
                        lastBatteryLevel = battery.getLevel();
                        webView.evaluateJavascript("javascript:updateBattery(" + lastBatteryLevel + "," + previewMode + ")", null);
                        webView.evaluateJavascript("javascript:batteryVisible(1)", null);
                    } else {
                        webView.evaluateJavascript("javascript:batteryVisible(0)", null);
                        webView.evaluateJavascript("javascript:endCharging()", null);
                    }

                    boolean volumeOff = !SPUtils.getInstance().getBoolean("anim_sound", true);
                    // anim_sound defaults to true, so setMuted(0) is sent unless sound was turned
                    // off.
                    webView.evaluateJavascript("javascript:setMuted(" + (volumeOff ? 1 : 0) + ")", null);

                    boolean isRepeat = SPUtils.getInstance().getBoolean("anim_repeat", false);
                    // Not repeating: a timer of anim_time seconds, default 10 giving 10000 ms,
                    // ticks every 1000 ms to refresh the level and calls onAnimFinished at the
                    // end.
                    if (!isRepeat) {
                        long milli = SPUtils.getInstance().getInt("anim_time", 10) * 1000L;
                        animTimer = new CountDownTimer(milli, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                if (showLevel) updateBattery();
                            }

                            @Override
                            public void onFinish() {
                                if (callback != null) callback.onAnimFinished();
                            }
                        };
                        animTimer.start();
                    } else if (showLevel) {
                        messageHandler.sendDelayedEmptyMessage(1, 1000);
                    }
                } else {
                    // 预览模式
                    lastBatteryLevel = battery.getLevel();
                    webView.evaluateJavascript("javascript:updateBattery(" + lastBatteryLevel + "," + previewMode + ")", null);
                    messageHandler.sendDelayedEmptyMessage(1, 1000);
                }
            }
        });
    }

    /**
     * Returns "" when the file is missing, is a directory or cannot be read; lines are rejoined
     * with \r\n after each one, the last included.
     */
    private String readCachedFile(String fileName) {
        StringBuilder sb = new StringBuilder();
        File file = new File(basePath + fileName);
        if (!file.exists()) return "";
        if (file.isDirectory()) {
            Log.e("HJ", "The File doesn't not exist.");
            return "";
        }
        try {
            InputStream is = new FileInputStream(file);
            InputStreamReader streamReader = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(streamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\r\n");
            }
            is.close();
        } catch (FileNotFoundException e) {
            Log.e("HJ", "The File doesn't not exist.");
            return "";
        } catch (IOException e) {
            Log.e("HJ", e.getMessage());
            return "";
        }
        return sb.toString();
    }

    /**
     * Deletes any old file first, so the seek to file.length() lands at 0 and the content is
     * written whole; "rwd" writes content through to storage before returning. Any exception gives
     * false.
     */
    private boolean saveToCache(String html, String fileName) {
        com.blankj.utilcode.util.FileUtils.delete(basePath + fileName);
        String filePath = basePath + fileName;
        String content = html + "\r\n";
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                File dir = new File(file.getParent());
                dir.mkdirs();
                file.createNewFile();
            }
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.seek(file.length());
            raf.write(content.getBytes());
            raf.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 更新电量百分比到 WebView
     */
    public void updateBattery() {
        // While inactive nothing is sent and lastBatteryLevel stays, so the first tick after
        // resuming pushes the changed level.
        if (!active) return;
        int level = battery.getLevel();
        // Example: last sent 57, now 58, so initAnimate(58) and updateBattery(58, mode) are sent
        // and 58 is remembered; an unchanged 57 sends nothing.
        if (level != lastBatteryLevel) {
            webView.evaluateJavascript("javascript:initAnimate(" + level + ")", null);
            webView.evaluateJavascript("javascript:updateBattery(" + level + "," + previewMode + ")", null);
            lastBatteryLevel = level;
        }
    }

    /** 界面暂停或恢复 */
    public void setActive(boolean active) {
        this.active = active;
    }

    /** 释放资源 */
    public void release() {
        // Closes any download response, cancels the timer and clears the handler's pending
        // messages.
        if (response != null) response.close();
        if (animTimer != null) { animTimer.cancel(); animTimer = null; }
        messageHandler.removeCallbacks(null);
    }

    /** 设置静音 */
    public void setMuted(boolean muted) {
        webView.evaluateJavascript("javascript:setMuted(" + (muted ? 1 : 0) + ")", null);
    }

    /** 开始播放动画（正常模式） */
    public void startAnimation() {
        // With the charge_anim preference off (its default) nothing is loaded.
        boolean open = SPUtils.getInstance().getBoolean("charge_anim", false);
        if (!open) return;

        previewMode = 0;
        String animId = SPUtils.getInstance().getString("anim_id", null);

        // A null, empty or "0" anim_id falls through to the bundled default page.
        if (ObjectUtils.isNotEmpty(animId) && !"0".equals(animId)) {
            if (hasCachedFile(animId)) {
                // The memory copy is used only if it belongs to this id; otherwise the file is
                // read on a worker thread and stored in the static cache.
                if (ObjectUtils.isNotEmpty(cachedHtml) && ObjectUtils.equals(cachedAnimId, animId)) {
                    messageHandler.sendMessage(createHtmlMessage(cachedHtml));
                } else {
                    String name = fileName;
                    new Thread(() -> {
                        String html = cachedHtml = readCachedFile(name);
                        cachedAnimId = animId;
                        messageHandler.sendMessage(createHtmlMessage(html));
                    }).start();
                }
            } else {
                // With no local file the animation is downloaded from anim_url; without a URL only
                // a toast is shown.
                String url = SPUtils.getInstance().getString("anim_url", null);
                if (ObjectUtils.isNotEmpty(url)) downloadAnim(url);
                else ToastUtils.showShort("播放失败");
            }
        } else {
            webView.loadUrl("file:///android_asset/defaultAnimation.html");
        }
    }

    /** 预加载动画文件到内存 */
    public void preloadAnim() {
        String animId = SPUtils.getInstance().getString("anim_id", null);
        // Fills the memory copy only when none exists yet and does not load anything;
        // startAnimation uses it later if the ids match.
        if (ObjectUtils.isNotEmpty(animId) && hasCachedFile(animId) && ObjectUtils.isEmpty(cachedHtml)) {
            String name = fileName;
            new Thread(() -> {
                cachedHtml = readCachedFile(name);
                cachedAnimId = animId;
            }).start();
        }
    }

    /** 预览指定样式 */
    public void previewStyle(StyleBean styleBean) {
        // Set before loading so onPageFinished takes the preview branch.
        previewMode = 1;
        if (ObjectUtils.equals("0", styleBean.getId())) {
            webView.loadUrl("file:///android_asset/defaultAnimation.html");
        } else if (hasCachedFile(styleBean.getId())) {
            String name = fileName;
            new Thread(() -> {
                // Preview reads bypass and do not fill the static cache.
                String html = readCachedFile(name);
                Log.e("HJ", "获取的文件成功：" + ObjectUtils.isNotEmpty(html));
                messageHandler.sendMessage(createHtmlMessage(html));
            }).start();
        } else {
            // The download is saved under the fileName set by the hasCachedFile call just above.
            downloadAnim(styleBean.getUrl());
        }
    }

    /**
     * Builds the same what=0 message that downloadAnim sends by hand.
     */
    private Message createHtmlMessage(String html) {
        Message msg = new Message();
        msg.obj = html;
        msg.what = 0;
        return msg;
    }
}
