/*
 * Holds the data behind the tone screens: the online tone list, the preference key of the setting
 * being edited, and the six stored settings. getSettingBeans reads each setting's JSON from
 * SPUtils under a fixed key. When a key is missing, it creates a default through
 * MusicHelper.createSetting and saves it. loadOnlineMusic fetches the online list with signed
 * parameters, tags each entry as an online pick and tells observers through musicList's change
 * posts.
 */
package com.dalroria.chargingshow.mvvm.music;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalroria.chargingshow.bean.MusicBean;
import com.dalroria.chargingshow.bean.MusicSettingBean;
import com.dalroria.chargingshow.charge.SignParams;
import com.dalroria.lib.api.callback.ApiCallback;
import com.dalroria.lib.adapter.ChangeType;
import com.dalroria.lib.adapter.ObservableList;
import com.dalroria.lib.base2.BaseViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MusicViewModel extends BaseViewModel {

    /**
     * Observers get CHANGED after a successful response and STOP_REFRESH after every response,
     * success or error.
     */
    public ObservableList<MusicBean> musicList = new ObservableList<>();
    private String spKey;

    private MusicSettingBean getOrCreateSetting(String key, String title) {
        String json = SPUtils.getInstance().getString(key, null);
        // Only an absent key creates a default, and it is saved at once, so later calls parse the
        // stored copy instead of rebuilding it.
        if (json == null) {
            MusicSettingBean setting = MusicHelper.createSetting(key, title);
            SPUtils.getInstance().put(key, com.blankj.utilcode.util.GsonUtils.toJson(setting));
            return setting;
        } else {
            return com.blankj.utilcode.util.GsonUtils.fromJson(json, MusicSettingBean.class);
        }
    }

    public void loadOnlineMusic() {
        Map<String, Object> params = SignParams.buildSignedParams();
        request(getService().getPromptList(params), new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body leaves the old list untouched, but CHANGED and STOP_REFRESH are
                // still posted below.
                if (ObjectUtils.isNotEmpty(result)) {
                    List<MusicBean> list = new com.google.gson.Gson().fromJson(result, new com.google.gson.reflect.TypeToken<List<MusicBean>>() {
                    }.getType());
                    musicList.clear();
                    if (list != null) {
                        for (MusicBean musicBean : list) {
                            // Tags each item so that a pick from this list is saved as an online
                            // tone; MusicAdapter passes this type to its player.
                            musicBean.setSaveType(MusicSettingBean.ONLINE_SELECT);
                            musicList.add(musicBean);
                        }
                    }
                }
                musicList.postChange(ChangeType.CHANGED);
                musicList.postChange(ChangeType.STOP_REFRESH);
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showShort(msg);
                musicList.postChange(ChangeType.STOP_REFRESH);
            }
        });
    }

    /**
     * The order here is the row order in MusicFragment, and each title is used only when its key
     * is first created. Every call re-reads storage, so a newly saved pick shows on the next
     * rebuild.
     */
    public List<MusicSettingBean> getSettingBeans() {
        List<MusicSettingBean> list = new ArrayList<>();
        list.add(getOrCreateSetting("charge_music_data", "充电提示音"));
        list.add(getOrCreateSetting("discharge_music_data", "拔电提示音"));
        list.add(getOrCreateSetting("lock_music_data", "锁屏提示音"));
        list.add(getOrCreateSetting("unlock_music_data", "解锁提示音"));
        list.add(getOrCreateSetting("charge_ok_music_data", "电量充满提示音"));
        list.add(getOrCreateSetting("low_music_data", "低电量提示音"));

        return list;

    }

    public String getSpKey() {
        return spKey;
    }

    public void setSpKey(String spKey) {
        this.spKey = spKey;
    }
}
