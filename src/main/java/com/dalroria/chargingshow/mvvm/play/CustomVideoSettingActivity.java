/*
 * Previews a custom video style. The StyleBean from the "data" extra supplies a URL that the
 * VideoView starts playing once its surface is ready, and the flash view shows the current battery
 * level. onClick handles back, the settings popup and toggling the bottom bar. Pause, resume and
 * destroy map to pause, play and stop-then-release on the video view.
 */
package com.dalroria.chargingshow.mvvm.play;

import android.view.View;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.bean.StyleBean;
import com.dalroria.chargingshow.binding.CustomVideoSettingBaseBinding;
import com.dalroria.chargingshow.charge.BatteryMonitor;
import com.dalroria.chargingshow.utils.video.VideoView;
import com.dalroria.chargingshow.widget.dialog.SettingPopWindow;
import com.dalroria.lib.base.BaseActivity;

public class CustomVideoSettingActivity extends BaseActivity<CustomVideoSettingBaseBinding> {
    private VideoView videoView;
    private boolean isGone;//界面是否已经隐藏
    private SettingPopWindow settingPopWindow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_video_setting_layout;
    }

    @Override
    public void initView() {
        StyleBean styleBean = (StyleBean) getIntent().getSerializableExtra("data");
        // Taken from the binding before the empty check, so the lifecycle methods have it even
        // when no style was passed.
        videoView = binding.videoView;
        // With no style bean it returns early, leaving settingPopWindow unset.
        if (ObjectUtils.isEmpty(styleBean)) {
            ToastUtils.showShort("播放失败,地址为空");
            return;
        }
        settingPopWindow = new SettingPopWindow(context, styleBean);

        videoView.setOnSurfaceViewPreparedListener(new VideoView.PlaybackListener() {
            @Override
            public void onSurfaceReady() {
                // The path is set only when the surface reports ready, not directly in initView.
                videoView.setVideoPath(styleBean.getUrl());
            }

            @Override
            public void onPlaybackFinished() {

            }
        });

        // The level is read once here, and nothing in this class updates it later.
        binding.flashView.setLevel(BatteryMonitor.getInstance().getLevel());
        binding.setActivity(this);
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
                // isGone tracks the bottom bar, so taps alternate between hiding and showing it.
                if (!isGone) {
                    binding.bottomLayout.setVisibility(View.GONE);
                    isGone = true;
                } else {
                    binding.bottomLayout.setVisibility(View.VISIBLE);
                    isGone = false;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stop();
        videoView.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.play();
    }
}
