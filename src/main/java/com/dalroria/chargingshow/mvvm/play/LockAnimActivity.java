/*
 * Full-screen activity that can appear over the lock screen and plays the charging animation
 * picked in preferences. When "anim_type" is 0, which is also the default, it loads the web layout
 * and drives an AnimWebController, starting the animation when the overlay permission is held and
 * only preloading it otherwise. Any other value loads the video layout, plays the URL stored as
 * "anim_url" and, unless "anim_level" is false, shows the battery level. Touching the root view
 * reveals the exit button for a while, and hideHandler holds the pending hide. Every way out,
 * including the web animation or the video ending, goes through exit().
 */
package com.dalroria.chargingshow.mvvm.play;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.charge.AnimWebController;
import com.dalroria.chargingshow.charge.BatteryMonitor;
import com.dalroria.chargingshow.utils.video.VideoView;
import com.dalroria.chargingshow.widget.ChargingFlashView;
import com.dalroria.chargingshow.widget.floatwindow.FloatPermissionChecker;

/**
 * 动画锁屏界面
 */
public class LockAnimActivity extends AppCompatActivity implements AnimWebController.AnimCallback {
    private WebView webView;
    private VideoView videoView;
    /**
     * Starts at 0, so the first touch is always more than 2 s after it and shows the button.
     */
    private long lastTouchTime;
    private View parentView;
    private AnimWebController animController;
    /**
     * Built on the thread that creates the activity, so the delayed hide runs on the UI thread.
     */
    private final Handler hideHandler = new Handler();

    /**
     * Single exit path: it releases the controller, destroys the WebView and releases the video,
     * when they exist, before finishing. It is used by the button, by the web animation finishing,
     * by the video finishing and by the back key.
     */
    public void exit() {
        // Only one display path is set up per launch, so each resource is checked for null. In
        // video mode, animController and webView stay null.
        if (animController != null) {
            animController.release();
        }
        if (webView != null) {
            webView.onPause();
            webView.destroy();
        }
        if (videoView != null) {
            videoView.release();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the window show above the keyguard and ask for the keyguard to be
        // dismissed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //设置内容全屏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            //使用扩展区域
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        getWindow().setStatusBarColor(Color.TRANSPARENT);
        int animType = SPUtils.getInstance().getInt("anim_type", 0);
        if (animType == 0) {//网站
            setContentView(R.layout.charge_anim_float_window_layout);
            webView = findViewById(R.id.mAnimWebView);
            parentView = webView;
            animController = new AnimWebController(webView, this);
            if (FloatPermissionChecker.hasPermission(this)) {
                animController.startAnimation();
            } else {
                animController.preloadAnim();
            }
        } else {
            setContentView(R.layout.charge_anim_custom_float_window_layout);
            parentView = findViewById(R.id.parent);
            ChargingFlashView flashView = findViewById(R.id.mChargingFlashView);
            videoView = findViewById(R.id.mAnimView);
            videoView.setOnSurfaceViewPreparedListener(new VideoView.PlaybackListener() {
                @Override
                public void onSurfaceReady() {
                    // With no stored URL the video is left without a path, but the level overlay
                    // is still configured.
                    String url = SPUtils.getInstance().getString("anim_url", null);
                    if (url != null) {
                        videoView.setVideoPath(url);
                    }
                    if (SPUtils.getInstance().getBoolean("anim_level", true)) {
                        flashView.setLevel(BatteryMonitor.getInstance().getLevel());
                    } else {
                        flashView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPlaybackFinished() {
                    exit();
                }
            });
        }

        // Looked up after either setContentView, so both layouts need a view with id exit.
        // parentView is also assigned in both branches before its listener is set.
        FloatingActionButton exitButton = findViewById(R.id.exit);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

        // A touch at most 2 s after the last counted one is ignored. Otherwise the exit button is
        // shown for 3 s from that touch; a touch at 0 s and another at 2.5 s keep it until 5.5 s.
        // Returning false lets the touch reach the views below.
        parentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastTouchTime > 2 * 1000) {
                    exitButton.setVisibility(View.VISIBLE);
                    // Clearing every pending message restarts the 3 s countdown instead of letting
                    // an earlier hide cut it short.
                    hideHandler.removeCallbacksAndMessages(null);
                    hideHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exitButton.setVisibility(View.GONE);
                        }
                    }, 3 * 1000);
                    lastTouchTime = currentTime;
                }
                return false;
            }
        });
    }

    @Override
    public void onPageLoaded() {

    }

    @Override
    public void onAnimFinished() {
        // The web animation ending closes the screen the same way the video ending does.
        exit();
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onError(String message) {
        ToastUtils.showShort(message);
    }
}
