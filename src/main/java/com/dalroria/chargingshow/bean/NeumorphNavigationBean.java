/*
 * Pairs the icon values for one navigation entry: the icon shown when selected and the icon shown
 * when not. The constructor sets both, and setters can replace either one.
 */
package com.dalroria.chargingshow.bean;

public class NeumorphNavigationBean {
    /**
     * 选中时icon
     */
    private int activeIcon;

    /**
     * 未选中icon
     */
    private int normalIcon;

    public NeumorphNavigationBean(int activeIcon, int normalIcon) {
        this.activeIcon = activeIcon;
        this.normalIcon = normalIcon;
    }

    public int getActiveIcon() {
        return activeIcon;
    }

    public int getNormalIcon() {
        return normalIcon;
    }

    public void setActiveIcon(int activeIcon) {
        this.activeIcon = activeIcon;
    }

    public void setNormalIcon(int normalIcon) {
        this.normalIcon = normalIcon;
    }
}
