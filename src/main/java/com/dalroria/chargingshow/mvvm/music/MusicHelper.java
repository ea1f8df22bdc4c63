/*
 * Stores music settings as JSON strings in SharedPreferences through SPUtils, one MusicSettingBean
 * per caller-supplied key, alongside a global "music_setting" on/off flag. createSetting builds a
 * default bean without saving it, getSetting reads one back, and saveMusic rewrites an already
 * stored bean with a chosen source, turns the global flag on and posts a MUSIC_SELECT event. The
 * other two methods read device audio rows from MediaStore and the display name behind a content
 * Uri.
 */
package com.dalroria.chargingshow.mvvm.music;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalroria.chargingshow.bean.MessageEvent;
import com.dalroria.chargingshow.bean.MusicBean;
import com.dalroria.chargingshow.bean.MusicSettingBean;
import com.dalroria.lib.App;

import java.util.ArrayList;
import java.util.List;

public class MusicHelper {
    public static boolean isMusicEnabled() {
        // An unset flag reads as true, and saveMusic also writes true.
        return SPUtils.getInstance().getBoolean("music_setting", true);
    }

    /**
     * Only builds the bean. saveMusic updates nothing unless JSON is already stored under the key,
     * so the caller has to persist this bean there first.
     */
    public static MusicSettingBean createSetting(String key, String value) {
        MusicSettingBean musicSettingBean = new MusicSettingBean();
        musicSettingBean.setTitle(value);
        musicSettingBean.setMusicName("不开心就止于此吧");
        musicSettingBean.setSpKey(key);
        musicSettingBean.setType(MusicSettingBean.DEFAULT_SELECT);
        musicSettingBean.setOpen(false);
        return musicSettingBean;
    }

    public static MusicSettingBean getSetting(String key) {
        String json = SPUtils.getInstance().getString(key, null);
        if (json == null) {
            // A missing key yields null rather than a default bean.
            return null;
        }
        return GsonUtils.fromJson(json, MusicSettingBean.class);
    }

    public static void saveMusic(String spKey, int type, String url, String name) {
        String json = SPUtils.getInstance().getString(spKey, null);
        // With no stored record it only toasts and returns. Nothing is written and no event is
        // posted.
        if (json == null) {
            ToastUtils.showShort("数据异常=.=");
            return;
        }
        Log.e("MusicHelper", "数据保存=>" + spKey + "--" + type + "--" + url + "--" + name);
        MusicSettingBean bean = GsonUtils.fromJson(json, MusicSettingBean.class);
        bean.setType(type);
        bean.setMusicName(name);
        bean.setOpen(true);
        bean.setPlayUrl(url);
        // The event goes out only after both preference writes have been issued.
        SPUtils.getInstance().put(spKey, GsonUtils.toJson(bean));
        SPUtils.getInstance().put("music_setting", true);
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(MessageEvent.MUSIC_SELECT));
    }


    //加载音乐文件
    public static List<MusicBean> loadLocalMusic() {
        Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATA,
        };
        // There is no selection and no sort order, so every audio row of external storage comes
        // back in the provider's order.
        Cursor cursor = App.appContext.getContentResolver().query(
                contentUri, projection, null, null, null);
        List<MusicBean> musicList = new ArrayList<>();
        // A null cursor gives an empty list instead of null.
        if (cursor == null) return musicList;
        while (cursor.moveToNext()) {
            String title = cursor.getString(cursor.getColumnIndex(
                    MediaStore.Audio.Media.TITLE));
            int duration = cursor.getInt(cursor.getColumnIndex(
                    MediaStore.Audio.Media.DURATION));
            String path = cursor.getString(cursor.getColumnIndex(
                    MediaStore.Audio.Media.DATA));

            MusicBean bean = new MusicBean();
            bean.setName(title);
            bean.setUrl(path);
            // Every row is tagged as a system local pick, and its duration in milliseconds is
            // copied as is.
            bean.setSaveType(MusicSettingBean.SYSTEM_LOCAL_SELECT);
            bean.setDuration(duration);
            musicList.add(bean);
        }
        cursor.close();
        return musicList;
    }

    public static String getDisplayName(Context context, Uri uri) {
        // A null projection asks for all columns. Only the first row is read.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        String displayName = null;
        if (cursor.moveToFirst()) {
            // Any exception while reading the column is printed and leaves the name null.
            try {
                displayName = cursor.getString(cursor.getColumnIndex(
                        OpenableColumns.DISPLAY_NAME));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return displayName;
    }
}
