/*
 * Describes one selectable style entry for a multi-type list adapter. It holds string ids, type
 * and sound codes, image and url strings, a custom id, an int lock value and a selection flag.
 */
package com.dalroria.chargingshow.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class StyleBean implements Serializable, MultiItemEntity {

    /**
     * Every field is a primitive or a String, so Serializable needs no extra handling for this
     * class.
     */
    private String id;
    private int type;
    private int sound;
    private String image;
    private String url;
    private long customId;
    private boolean hasSelect;
    private int hasLock;

    public long getCustomId() {
        return customId;
    }

    public int getHasLock() {
        return hasLock;
    }


    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    /**
     * Returns 1 whatever the type field holds, so every StyleBean uses the same view type in the
     * adapter.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    public int getSound() {
        return sound;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHasSelect() {
        return hasSelect;
    }

    public void setCustomId(long customId) {
        this.customId = customId;
    }

    public void setHasLock(int hasLock) {
        this.hasLock = hasLock;
    }

    public void setHasSelect(boolean hasSelect) {
        this.hasSelect = hasSelect;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }


    public void setSound(int sound) {
        this.sound = sound;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
