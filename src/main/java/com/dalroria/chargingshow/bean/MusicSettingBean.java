/*
 * Describes one music setting: whether music is on, the shared-preferences key it is stored under,
 * a group title, the track name, the play address, and a source type from the constants below.
 */
package com.dalroria.chargingshow.bean;

import com.blankj.utilcode.util.ObjectUtils;

public class MusicSettingBean {
    /**
     * Source codes 0 to 3 for the type field. An unset type reads as 0, which is DEFAULT_SELECT,
     * because int fields start at zero.
     */
    public static final int DEFAULT_SELECT = 0;

    /**
     * 用户选择本地音乐
     */
    public static final int APP_LOCAL_SELECT = 1;


    /**
     * 用户选择在线音乐
     */
    public static final int ONLINE_SELECT = 2;

    /**
     * 用户选择系统本地音乐
     */
    public static final int SYSTEM_LOCAL_SELECT = 3;



    /**
     * 是否开启音乐
     */
    private boolean isOpen;
    
    /**
     * 音乐在sp存储的key
     */
    private String spKey;

    /**
     * 音乐分组标题
     */
    private String title;

    /**
     * 歌曲名
     */
    private String musicName;

    /**
     * 播放地址
     */
    private String playUrl;

    /**
     * 在线音乐还是本地音乐
     */
    private int type;


    /**
     * Returns null until setMusicName runs, because the placeholder name is applied only inside
     * the setter.
     */
    public String getMusicName() {
        return musicName;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getSpKey() {
        return spKey;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * When ObjectUtils.isEmpty reports the given name, the stored name is replaced with a fixed placeholder, so
     * the getter then returns that text instead.
     */
    public void setMusicName(String musicName) {
        this.musicName = musicName;
        if (ObjectUtils.isEmpty(musicName)) {
            this.musicName = "未知文件名";
        }
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * The play address is stored exactly as given, with no empty check like the one the music name
     * gets.
     */
    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setSpKey(String spKey) {
        this.spKey = spKey;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
