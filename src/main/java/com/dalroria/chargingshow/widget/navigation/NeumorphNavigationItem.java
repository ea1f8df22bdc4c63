/*
 * One tab: an icon inside a neumorphic card that switches between a normal and an active icon
 * resource and card shape, and remembers its index for the click handler in NeumorphNavigation.
 */
package com.dalroria.chargingshow.widget.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.bean.NeumorphNavigationBean;

import soup.neumorphism.NeumorphCardView;

/**
 * 底部导航Item
 */

public class NeumorphNavigationItem extends FrameLayout{

    /**
     * Zero-based index reported to OnTabSelectListener on click.
     */
    private int position ;
    private ImageView icon;
    private NeumorphCardView cardView;
    private int normalIconRes;
    private int activeIconRes;

    public NeumorphNavigationItem(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.neumorph_icon_layout, this, true);

        cardView = contentView.findViewById(R.id.cardView);
        icon = contentView.findViewById(R.id.mIcon);
    }

    public void setActive(boolean isActive){
        icon.setImageResource(isActive?activeIconRes:normalIconRes);
        // Shape type 1 when active and 0 otherwise; both resource ids come from setIcon, which
        // must run first.
        cardView.setShapeType(isActive?1:0);
    }

    public int getPosition() {
        return position;
    }

    public void setIcon(NeumorphNavigationBean iconBean) {
        activeIconRes = iconBean.getActiveIcon();
        normalIconRes = iconBean.getNormalIcon();

        // Starts in the normal state; NeumorphNavigation calls setActive afterwards for the first
        // tab.
        icon.setImageResource(normalIconRes);
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
