/*
 * Inflates a battery layout and offers setters that reach its child views by id, caching each
 * lookup. The charge icon is grayed or restored according to status, and the color and progress
 * are passed on to a DynamicWave child.
 */
package com.dalroria.chargingshow.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.ViewIds;

import java.util.HashMap;

public final class BatteryWaveLayout extends FrameLayout {
    public BatteryWaveLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.battery_newview_layout, this, true);
    }

    /**
     * Looks up a child once and keeps it in viewCache, which is created on first use; a null
     * result is stored too, and it is looked up again on the next call.
     */
    public View findCachedView(int id){
        if (viewCache == null){
            viewCache = new HashMap();
        }
        View myView = (View)this.viewCache.get(id);
        if (myView == null){
            myView = this.findViewById(id);
            viewCache.put(id,myView);
        }
        return myView;
    }

    public final void setChargeStatus(int status) {
        // Any non-zero status removes the gray filter and shows the icon; zero only grays it and
        // leaves visibility as it was.
        if (status != 0) {
            ((ImageView) findCachedView(ViewIds.ivChargeView)).clearColorFilter();
            ImageView ivChargeView = (ImageView)findCachedView(ViewIds.ivChargeView);
            ivChargeView.setVisibility(View.VISIBLE);
        } else {
            ((ImageView) findCachedView(ViewIds.ivChargeView)).setColorFilter(Color.GRAY);
        }
    }

    public final void setColor(int color) {
        ((DynamicWave) findCachedView(ViewIds.mWaveView)).setWaveColor(color);
    }

    public final void setProgress(int progress) {
        ((DynamicWave) findCachedView(ViewIds.mWaveView)).setProgress(progress);
    }

    public BatteryWaveLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    private HashMap viewCache;
}
