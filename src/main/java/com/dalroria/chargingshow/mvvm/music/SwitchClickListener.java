/*
 * Handles a tap on a setting's switch by copying the switch state into the row's bean and saving
 * the bean's JSON under its own key. Turning a switch on also sets the music_setting flag and
 * posts a change event.
 */
package com.dalroria.chargingshow.mvvm.music;

import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.github.iielse.switchbutton.SwitchView;
import com.dalroria.chargingshow.bean.MessageEvent;
import com.dalroria.chargingshow.bean.MusicSettingBean;

final class SwitchClickListener implements View.OnClickListener {
    final SwitchView switchView;
    final MusicSettingBean item;

    SwitchClickListener(SwitchView view, MusicSettingBean item) {
        this.switchView = view;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {

        if (switchView.isOpened()) {
            SPUtils.getInstance().put("music_setting", true);
            MessageEvent.post(MessageEvent.MUSIC_CHANGE);
        }

        item.setOpen(switchView.isOpened());

        SPUtils.getInstance().put(item.getSpKey(), com.blankj.utilcode.util.GsonUtils.toJson(item));
    }
}
