/*
 * Plain holder for one row of the permission sheet: an id, an importance flag, a title, a
 * description and a type whose meaning the class comment gives. It has only getters and setters
 * and checks nothing.
 */
package com.dalroria.chargingshow.bean;

/**
 * A row of the permission sheet; type 0 is not set, 1 is set, anything else is view only.
 */
public class PermissionBean {
    private int id;
    /**
     * The field already starts with "is", so its accessors are isImport and setImport.
     */
    private boolean isImport;
    private String title;
    private String desc;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isImport() {
        return isImport;
    }

    public void setImport(boolean isImport) {
        this.isImport = isImport;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
