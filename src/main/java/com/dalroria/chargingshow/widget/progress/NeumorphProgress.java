/*
 * Vertical bar whose filled height scales a value against max, with fullHeight (in dp) as the
 * height at max. initView reads the max, fullHeight, label and bar drawable from attributes once.
 * setValue applies a height at once, while animateProgress grows the bar from 0 to the target over
 * 500 ms. Both convert the value through valueToHeight and then dp2px into the progress view's
 * layout height.
 */
package com.dalroria.chargingshow.widget.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.dalroria.chargingshow.AppStyleables;
import com.dalroria.chargingshow.R;

import soup.neumorphism.NeumorphCardView;

/**
 * 竖向进度条
 */

public class NeumorphProgress extends LinearLayout{

    private View contentView ;
    private View progressView ;
    private TextView nameView;
    private TextView valueView ;
    /**
     * Stays 0 when the view is inflated without attributes, until setMax is called; a new max only
     * affects later setValue or animateProgress calls.
     */
    private int max ;
    private int fullHeight = 0 ;
    private NeumorphCardView cardView;

    public NeumorphProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    private int valueToHeight(double value){

        if ( value> max){
            return fullHeight ;
        }

        // Computed in double and truncated: max 100, fullHeight 200, value 37.5 gives 75. With max
        // 0, any positive value takes the branch above, and 0 gives 0.0/0 = NaN, which casts to 0.
        return (int)(value*fullHeight/max);
    }

    private void initView(Context context,AttributeSet attrs) {
        setOrientation(VERTICAL);
        contentView = LayoutInflater.from(context).inflate(R.layout.neumorph_progress_layout,this,true);

        progressView = contentView.findViewById(R.id.ProgressView);
        cardView = contentView.findViewById(R.id.cardView);
        valueView = contentView.findViewById(R.id.tvValue);
        nameView = contentView.findViewById(R.id.tvName);

        if (attrs!=null){
            // Attributes are read by index: 0 bar drawable, 1 fullHeight, 2 max, 3 label text; the
            // defaults apply only to missing attributes.
            TypedArray ta = context.obtainStyledAttributes(attrs, AppStyleables.NeumorphProgress);
            max = ta.getInteger(2,100);
            fullHeight = ta.getInteger(1,200);
            String text = ta.getString(3);
            int resId = ta.getResourceId(0,R.drawable.shape_green_progress);
            ta.recycle();


            if (ObjectUtils.isNotEmpty(text)) {
                nameView.setText(text);
            }
            progressView.setBackgroundResource(resId);
        }


        // 200 is the default full height and leaves the card at its layout size; any other value,
        // including 0 when attrs is null, resizes the card to fullHeight dp.
        if(fullHeight != 200){
            ViewGroup.LayoutParams lp = cardView.getLayoutParams();
            lp.height = ConvertUtils.dp2px(fullHeight);
            cardView.setLayoutParams(lp);
        }
    }

    public void animateProgress(int value){
        int height = valueToHeight(value);
        Log.e("HJ",height+"---");
        // Always starts from 0 rather than the current bar height, so repeated calls restart the
        // growth.
        ValueAnimator animator = ValueAnimator.ofInt(0,height).setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (int) animation.getAnimatedValue();

                //更新高度
                ViewGroup.LayoutParams layoutParams = progressView.getLayoutParams();
                // The animated value is in the same unit as fullHeight and is converted by ConvertUtils.dp2px
                // before being applied as the layout height.
                layoutParams.height = ConvertUtils.dp2px(h);
                progressView.setLayoutParams(layoutParams);

            }
        });

        animator.start();
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setName(String name){
        if (nameView != null && ObjectUtils.isNotEmpty(name)){
            nameView.setText(name);
        }

    }

    public void setStrValue(String value){
        if (valueView != null && ObjectUtils.isNotEmpty(value)){
            valueView.setText(value);
        }
    }

    public void setValue(double value){
        int height = valueToHeight(value);

        ViewGroup.LayoutParams layoutParams = progressView.getLayoutParams();
        layoutParams.height = ConvertUtils.dp2px(height);
        progressView.setLayoutParams(layoutParams);
    }
}
