/*
 * Groups a list of StyleBean entries under a content string, with its own item type and a parent
 * item type for a multi-type adapter.
 */
package com.dalroria.chargingshow.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StyleMultiBean implements Serializable, MultiItemEntity {
    private String content;

    private int parentItemType;

    private int itemType;

    /**
     * Starts as an empty list, so getStyleBean returns non-null until setStyleBean is called.
     * setStyleBean keeps the caller's list reference, or null if null is passed.
     */
    private List<StyleBean> mStyleBean = new ArrayList<>();

    public String getContent() {
        return content;
    }

    @Override
    public int getItemType() {
        // Unlike StyleBean's fixed value, this item type is whatever setItemType last stored, and
        // 0 if it was never set.
        return itemType;
    }

    public int getParentItemType() {
        return parentItemType;
    }

    public List<StyleBean> getStyleBean() {
        return mStyleBean;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setParentItemType(int parentItemType) {
        this.parentItemType = parentItemType;
    }

    public void setStyleBean(List<StyleBean> mStyleBean) {
        this.mStyleBean = mStyleBean;
    }
}
