package com.dalroria.chargingshow.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A video the user picked as a charging animation, stored with LitePal.
 */
public class CustomVideo extends LitePalSupport {
    /**
     * Each field is a LitePal column, so renaming one changes the stored table.
     */
    private String url;
    private String thumbPath;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
}
