package com.dalroria.lib.bean;

/**
 * A picture: thumbUrl is what the image browser opens, thumbPath a local copy when there is one.
 */
public class ImageMsgBody extends MsgBody {
    private final String thumbUrl;
    private final String thumbPath;

    /**
     * thumbPath is null for pictures from the server; a picked photo passes its local path as both
     * values.
     */
    public ImageMsgBody(String thumbUrl, String thumbPath) {
        this.thumbUrl = thumbUrl;
        this.thumbPath = thumbPath;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getThumbPath() {
        return thumbPath;
    }
}
