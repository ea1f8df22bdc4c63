/*
 * Previews one charging animation full screen. The StyleBean passed as the "data" extra goes to an
 * AnimWebController that renders it in the WebView, and the progress bar is hidden once the page
 * reports loaded. Taps on the views with ids btnBack, btnSetting and clickView arrive in onClick
 * through the data-binding layout, and the last one toggles the bottom bar. Pause and resume
 * switch the controller and the WebView together, and onDestroy releases the controller before
 * destroying the WebView.
 */
package com.dalroria.chargingshow.mvvm.play;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.ToastUtils;
import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.bean.StyleBean;
import com.dalroria.chargingshow.binding.ChargeAnimPreBaseBinding;
import com.dalroria.chargingshow.charge.AnimWebController;
import com.dalroria.chargingshow.widget.dialog.SettingPopWindow;
import com.dalroria.lib.base.BaseActivity;

public class ChargeAnimPreActivity extends BaseActivity<ChargeAnimPreBaseBinding> {
    /**
     * Created in initView and used by every lifecycle callback after it.
     */
    private AnimWebController animController;
    private StyleBean styleBean;
    private boolean isHide = false;//界面是否已经隐藏
    private SettingPopWindow settingPopWindow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_charge_pre_layout;
    }

    @Override
    public void initView() {
        styleBean = (StyleBean) getIntent().getSerializableExtra("data");
        // The settings popup receives the same style bean as the preview.
        settingPopWindow = new SettingPopWindow(context, styleBean);
        binding.setActivity(this);

        animController = new AnimWebController(binding.webView, new AnimWebController.AnimCallback() {
            @Override
            public void onPageLoaded() {
                binding.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimFinished() {

            }

            @Override
            public void onLoadStart() {

            }

            @Override
            public void onError(String message) {
                ToastUtils.showShort(message);
            }
        });
        // The preview starts only after the callback is wired, so onPageLoaded and onError have
        // somewhere to go.
        animController.previewStyle(styleBean);
    }

    @Override
    public void onPreInit() {
        // layoutInDisplayCutoutMode exists from API 28, hence the P check. Older versions keep the
        // default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //设置内容全屏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            //使用扩展区域
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnSetting:
                settingPopWindow.showPopupWindow();
                break;
            case R.id.clickView:
                // isHide mirrors the bottom bar's visibility, so each tap flips it: GONE on the
                // first tap, VISIBLE on the second.
                if (!isHide) {
                    binding.bottomLayout.setVisibility(View.GONE);
                    isHide = true;
                } else {
                    binding.bottomLayout.setVisibility(View.VISIBLE);
                    isHide = false;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy, once the activity itself has shut down;
        // the controller's periodic battery update stops with it.
        animController.release();
        binding.webView.destroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Resume runs these two steps in the same order, controller first and then WebView.
        animController.setActive(false);
        binding.webView.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        animController.setActive(true);
        binding.webView.onResume();
    }
}
