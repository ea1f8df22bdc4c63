/*
 * Shows the charging animation in a full-screen floating window, either as a WebView page driven
 * by AnimWebController or as a video with a ChargingFlashView level overlay, chosen by the
 * anim_type preference. show reuses the window registered under "anim_tag" or builds a new one.
 * Tapping the content reveals an exit button for three seconds, and dismiss destroys the window
 * and frees the controller and WebView. As the controller's callback it closes when a timed
 * animation ends and shows errors as toasts.
 */
package com.dalroria.chargingshow.charge;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.utils.video.VideoView;
import com.dalroria.chargingshow.widget.ChargingFlashView;
import com.dalroria.chargingshow.widget.floatwindow.FloatCallback;
import com.dalroria.chargingshow.widget.floatwindow.FloatMoveListener;
import com.dalroria.chargingshow.widget.floatwindow.FloatPermissionChecker;
import com.dalroria.chargingshow.widget.floatwindow.FloatTapListener;
import com.dalroria.chargingshow.widget.floatwindow.FloatWindow;
import com.dalroria.chargingshow.widget.floatwindow.FloatWindowFactory;
import com.dalroria.chargingshow.widget.floatwindow.FloatWindowManager;
import com.dalroria.lib.App;

/**
 * 充电动画悬浮窗，负责显示充电动画、退出按钮、电量数字等核心功能
 */
public class ChargeAnimFloat implements AnimWebController.AnimCallback {

    private final Context context = App.appContext;
    /**
     * Read each time the window is built; the permission callback uses it to decide whether to
     * start the WebView animation.
     */
    private int animType;

    private VideoView videoView;
    private WebView webView;
    private AnimWebController animController;
    /**
     * Time of the last accepted tap, used to ignore taps that come too close together.
     */
    private long lastTapTime;
    /**
     * Used only to post the delayed hiding of the exit button.
     */
    private final Handler hideHandler = new Handler();

    /** 创建并显示悬浮窗 */
    private void showFloatWindow() {
        View floatView;
        View tapView;

        animType = SPUtils.getInstance().getInt("anim_type", 0);

        if (animType == 0) {
            // WebView 模式
            floatView = FloatWindowFactory.inflate(context, R.layout.charge_anim_float_window_layout);
            webView = floatView.findViewById(R.id.mAnimWebView);
            tapView = webView;

            animController = new AnimWebController(webView, this);
            // With overlay permission the animation starts now; otherwise the HTML is only
            // preloaded into memory, and the permission callback starts it once granted.
            if (FloatPermissionChecker.hasPermission(context)) {
                animController.startAnimation();
            } else {
                animController.preloadAnim();
            }
        } else {
            // 视频模式
            floatView = FloatWindowFactory.inflate(context, R.layout.charge_anim_custom_float_window_layout);
            ChargingFlashView flashView = floatView.findViewById(R.id.mChargingFlashView);
            videoView = floatView.findViewById(R.id.mAnimView);
            // In video mode a tap anywhere on the window counts, not only on the video.
            tapView = floatView;

            videoView.setOnSurfaceViewPreparedListener(new VideoView.PlaybackListener() {
                @Override
                public void onSurfaceReady() {
                    // The level overlay is set once, when the surface is ready, from the current
                    // reading.
                    String url = SPUtils.getInstance().getString("anim_url", null);
                    videoView.setVideoPath(url);
                    boolean showLevel = SPUtils.getInstance().getBoolean("anim_level", true);
                    if (showLevel) {
                        flashView.setLevel(BatteryMonitor.getInstance().getLevel());
                    } else {
                        flashView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPlaybackFinished() {
                    dismiss();
                }
            });
        }

        FloatingActionButton exitBtn = floatView.findViewById(R.id.exit);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        FloatWindowManager.FloatWindowBuilder builder = FloatWindowManager.builder();
        builder.setView(floatView);
        builder.setTouchView(tapView);
        builder.setOnTapListener(new FloatTapListener() {
            @Override
            public void onTap() {
                // Taps within 2000 ms of the last accepted one are ignored. Example: a tap at t=0
                // shows the button until t=3000, a tap at t=1500 does nothing, and a tap at t=2500
                // restarts the 3000 ms hide delay after dropping the pending one.
                if (System.currentTimeMillis() - lastTapTime > 2000) {
                    exitBtn.setVisibility(View.VISIBLE);
                    hideHandler.removeCallbacksAndMessages(null);
                    hideHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exitBtn.setVisibility(View.GONE);
                        }
                    }, 3000);
                    lastTapTime = System.currentTimeMillis();
                }
            }
        });
        builder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        builder.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        builder.setMoveType(2, 0, 0);
        builder.setDesktopShow(true);
        // show and dismiss find this window through the same tag.
        builder.setTag("anim_tag");
        builder.setMoveListener(new FloatMoveListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onPositionUpdate(int x, int y) {
                super.onPositionUpdate(x, y);
            }
        });
        builder.setPermissionCallback(new FloatCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess() {
                // The video mode starts on its own once its surface exists.
                if (animType == 0) animController.startAnimation();
            }
        });
        builder.build();
    }

    /** 隐藏并销毁悬浮窗 */
    public void dismiss() {
        // The window is destroyed first, then the controller's timer and messages are released,
        // then the WebView is paused and destroyed.
        FloatWindowManager.destroy("anim_tag");
        if (animController != null) {
            animController.release();
        }
        if (webView != null) {
            webView.onPause();
            webView.destroy();
        }
    }

    /** 显示或重建悬浮窗 */
    public void show() {
        // An existing window is shown again; otherwise one is built and shown only if the builder
        // registered it under the tag.
        FloatWindow floatWindow = FloatWindowManager.get("anim_tag");
        if (floatWindow != null) {
            floatWindow.show();
        } else {
            showFloatWindow();
            if (FloatWindowManager.get("anim_tag") != null) {
                FloatWindowManager.get("anim_tag").show();
            }
        }
    }

    @Override
    public void onPageLoaded() {
    }

    @Override
    public void onAnimFinished() {
        // Fires when the timed animation ends, closing the window.
        dismiss();
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onError(String msg) {
        // Errors from loading or downloading appear as a short toast.
        ToastUtils.showShort(msg);
    }
}
