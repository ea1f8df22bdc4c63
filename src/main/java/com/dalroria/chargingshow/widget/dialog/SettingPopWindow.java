/*
 * Bottom settings popup for one chosen animation style. onViewCreated loads each switch and the
 * play-time seek bar from SPUtils preferences. Every change is written back at once, through
 * onClick for the switches or the seek bar listener. The confirm button calls applySettings
 * directly when the overlay permission is present. Otherwise it requests the permission, and
 * SettingFloatCallback calls applySettings on success. applySettings stores the style as the
 * current animation, records custom videos in the LitePal database, posts an ANIM_CHANGE event,
 * then closes the popup and its host.
 */
package com.dalroria.chargingshow.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.iielse.switchbutton.SwitchView;
import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.bean.CustomVideo;
import com.dalroria.chargingshow.bean.MessageEvent;
import com.dalroria.chargingshow.bean.StyleBean;
import com.dalroria.chargingshow.widget.floatwindow.FloatActivity;
import com.dalroria.chargingshow.widget.floatwindow.FloatPermissionChecker;

import org.litepal.LitePal;

import soup.neumorphism.NeumorphButton;

public class SettingPopWindow extends BaseBottomPopWindow implements View.OnClickListener {


    private LinearLayout soundLayout;
    /**
     * The style being applied. applySettings dereferences it, so it must not be null when confirm
     * is tapped.
     */
    private StyleBean style;

    public SettingPopWindow(Context context, StyleBean style) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(createPopupById(R.layout.setting_pop_window_layout));
        setSlideInAnimation(com.blankj.utilcode.util.ConvertUtils.dp2px(220.0F), 400L);
        this.style = style;

        // Hides the sound row for styles whose sound value is 0, since applySettings forces
        // anim_sound off for them anyway. soundLayout is assigned only in onViewCreated, so the
        // null check decides whether this runs.
        if (soundLayout != null && style.getSound() == 0) {
            soundLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View contentView) {
        SeekBar mSeekBar = contentView.findViewById(R.id.mSeekBar);
        TextView playTime = contentView.findViewById(R.id.tvPlayTime);
        soundLayout = contentView.findViewById(R.id.llSound);
        SwitchView mRepeatSwitch = contentView.findViewById(R.id.mRepeatSwitch);
        SwitchView mSoundSwitch = contentView.findViewById(R.id.mSoundSwitch);
        SwitchView mLevelSwitch = contentView.findViewById(R.id.mLevelSwitch);
        SwitchView mHorSwitch = contentView.findViewById(R.id.mHorSwitch);
        NeumorphButton btnConfirm = contentView.findViewById(R.id.btnConfirm);

        mRepeatSwitch.setOnClickListener(this);
        // Defaults apply when a key was never stored: repeat off; horizontal, sound and level on;
        // play time 10.
        mRepeatSwitch.setOpened(SPUtils.getInstance().getBoolean("anim_repeat", false));

        mHorSwitch.setOnClickListener(this);
        mHorSwitch.setOpened(SPUtils.getInstance().getBoolean("anim_horizontal", true));

        mSoundSwitch.setOnClickListener(this);
        mSoundSwitch.setOpened(SPUtils.getInstance().getBoolean("anim_sound", true));

        mLevelSwitch.setOnClickListener(this);
        mLevelSwitch.setOpened(SPUtils.getInstance().getBoolean("anim_level", true));

        // The label is filled here because the change listener is attached only afterwards and
        // does not see this initial setProgress.
        int time = SPUtils.getInstance().getInt("anim_time", 10);
        setTimeText(time, playTime);
        mSeekBar.setProgress(time);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every step of a drag is saved at once, so the new time is kept even if the popup
                // is closed without confirming.
                SPUtils.getInstance().put("anim_time", progress);
                setTimeText(progress, playTime);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        btnConfirm.setOnClickListener(v -> {
            // Without the overlay permission, the style is applied only after the request
            // succeeds. A refusal stores nothing from this button.
            if (FloatPermissionChecker.hasPermission(getContext())) {
                applySettings();
            } else {
                FloatActivity.requestFloatPermission(getContext(), new SettingFloatCallback(SettingPopWindow.this));
            }
        });
    }

    /**
     * Values up to 60 are shown in seconds; larger values show minutes plus any remaining seconds.
     * Examples: 60 gives "60秒", 90 gives "1分钟30秒", 120 gives "2分钟".
     */
    private void setTimeText(int time, TextView textView) {
        String text;
        if (time <= 60) {
            text = time + "秒";
        } else {
            int minutes = time / 60;
            int second = time % 60;
            if (second != 0) {
                text = minutes + "分钟" + second + "秒";
            } else {
                text = minutes + "分钟";
            }
        }
        textView.setText(text);
    }

    /**
     * Package-private, which lets SettingFloatCallback in the same package call it once the
     * permission is granted.
     */
    final void applySettings() {
        ToastUtils.showShort("设置成功");
        SPUtils.getInstance().put("anim_id", style.getId());
        SPUtils.getInstance().put("anim_url", style.getUrl());
        SPUtils.getInstance().put("charge_anim", true);

        // A style without sound forces sound off, overriding the switch state saved earlier.
        if (style.getSound() == 0) {
            SPUtils.getInstance().put("anim_sound", false);
        }
        int type = style.getType();
        // Type 1 styles are kept as CustomVideo rows keyed by url. The first apply inserts a row,
        // and later applies update the existing row with the current thumbnail.
        if (type == 1) {
            CustomVideo video = LitePal.where("url=?", String.valueOf(style.getUrl())).findFirst(CustomVideo.class);
            if (video == null) {
                CustomVideo mVideo = new CustomVideo();
                mVideo.setUrl(style.getUrl());
                mVideo.setThumbPath(style.getImage());
                mVideo.save();
            } else {
                video.setUrl(style.getUrl());
                video.setThumbPath(style.getImage());
                video.update(video.getBaseObjId());
            }
        }
        SPUtils.getInstance().put("anim_type", type);

        // ANIM_CHANGE is posted only after every preference above is written, so receivers read
        // the new values.
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(MessageEvent.ANIM_CHANGE));

        dismiss();

        // Also closes the hosting screen, after the popup is dismissed.
        getContext().finish();

    }

    @Override
    public void onClick(View v) {
        // Only the four switches register this listener, so the cast holds. The switch's id picks
        // the preference key that receives its opened state.
        SwitchView switchView = (SwitchView) v;
        boolean open = switchView.isOpened();
        switch (v.getId()) {
            case R.id.mSoundSwitch:
                SPUtils.getInstance().put("anim_sound", open);
                break;

            case R.id.mRepeatSwitch:
                SPUtils.getInstance().put("anim_repeat", open);
                break;

            case R.id.mLevelSwitch:
                SPUtils.getInstance().put("anim_level", open);
                break;

            case R.id.mHorSwitch:
                SPUtils.getInstance().put("anim_horizontal", open);
                break;

        }
    }


}
