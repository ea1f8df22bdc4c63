/*
 * Inflates a layout that holds a battery level text and shows a whole-number percentage in it.
 */
package com.dalroria.chargingshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalroria.chargingshow.R;

public class ChargingFlashView extends LinearLayout {

    private TextView levelText;

    public ChargingFlashView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_charging_flash_layout, this, true);
        levelText = v.findViewById(R.id.tvBatteryLevel);
    }

    public void setLevel(int level) {
        // Skips the update if the text view was not found in the layout; a level of 85 shows as
        // 85%.
        if (levelText != null) {
            levelText.setText(level + "%");
        }
    }
}
