package com.dalroria.lib.bean;

/**
 * One row of the permission explanation dialog: why the permission is needed, and its icon.
 */
public class PermissionBean {
    private final String content;
    private final int icon;

    /**
     * content is the reason shown in the dialog row; icon is passed through unchanged.
     */
    public PermissionBean(String content, int icon) {
        this.content = content;
        this.icon = icon;
    }

    public String getContent() {
        return content;
    }

    public int getIcon() {
        return icon;
    }
}
