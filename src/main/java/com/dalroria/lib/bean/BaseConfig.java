package com.dalroria.lib.bean;

/**
 * App config from the server: the share link and the newest version.
 */
public class BaseConfig {
    /**
     * Starts as an empty config, so before the first load versionCode is 0 and every string is
     * null.
     */
    private static BaseConfig baseConfig = new BaseConfig();

    private String shareurl;
    private int versionCode;
    private String versionName;
    private String downloadUrl;
    private String updateContent;

    /**
     * The last loaded config, or an empty one before the first load.
     */
    public static BaseConfig getBaseConfig() {
        return baseConfig;
    }

    /**
     * Replaces the shared instance; callers holding the old object keep its old values.
     */
    public static void setBaseConfig(BaseConfig config) {
        baseConfig = config;
    }

    public String getShareurl() {
        return shareurl;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getUpdateContent() {
        return updateContent;
    }
}
