package com.dalroria.chargingshow.bean;

/**
 * A tone that can be picked: its name, where it plays from, how it is kept (see
 * MusicSettingBean's selection constants) and its length in milliseconds.
 */
public class MusicBean {
    /**
     * A plain holder with no checks, so a null name or url passes through unchanged.
     */
    private String name;
    private String url;
    private int saveType;
    /**
     * In milliseconds; stays 0 until setDuration is called.
     */
    private int duration;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSaveType() {
        return saveType;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
