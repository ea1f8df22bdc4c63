/*
 * Builds a title bar from an inflated layout and XML attributes. These set the title text and
 * color, the back icon, the right text, color and image, the logo's visibility and whether the
 * back area is hidden. Unless the back area is hidden, tapping it finishes the hosting Activity.
 * After construction, setters change the title, the inner container's background and the right
 * area's click handler.
 */
package com.dalroria.chargingshow.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalroria.chargingshow.AppStyleables;
import com.dalroria.chargingshow.R;

public class TitleBar extends FrameLayout {

    private TextView titleText;
    private RelativeLayout titleContainer;
    private View rightView;
    private ImageView rightImage;

    public ImageView getRightImageView() {
        return rightImage;
    }

    public TitleBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context, attributeSet);
    }

    private void initView(Context context, AttributeSet attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.commom_title, this, true);
        // Attributes are read by index, and defaults apply when one is unset, such as color_333333
        // for the title, svg_back for the back icon and white for the right text.
        TypedArray array = context.obtainStyledAttributes(attributeSet, AppStyleables.TitleBar);
        titleText = findViewById(R.id.tv_common_title);
        ImageView backImage = findViewById(R.id.iv_common_back);
        TextView rightTitle = findViewById(R.id.tv_common_rightTitle);
        titleContainer = findViewById(R.id.rlCommomParent);
        View backView = findViewById(R.id.view_left);
        rightView = findViewById(R.id.view_right);
        rightImage = findViewById(R.id.iv_right_img);
        ImageView logo = findViewById(R.id.ivLogo);
        // title
        titleText.setText(array.getString(3));
        titleText.setTextColor(array.getColor(7, context.getResources().getColor(R.color.color_333333)));
        // back icon
        backImage.setImageResource(array.getResourceId(0, R.drawable.svg_back));
        // right title and text color
        rightTitle.setText(array.getString(10));
        rightTitle.setTextColor(array.getColor(11, Color.WHITE));
        // left close
        boolean leftClose = array.getBoolean(8, false);
        boolean showLogo = array.getBoolean(5, false);
        if (!showLogo) {
            logo.setVisibility(GONE);
        }
        // 0 means no right image was given, so the layout's own image is kept.
        int rightImgResource = array.getResourceId(9, 0);
        if (rightImgResource != 0) {
            rightImage.setImageResource(rightImgResource);
        }
        // When the attribute at index 8 is true, both the back icon and its click area are hidden
        // and no click handler is set.
        if (leftClose) {
            backImage.setVisibility(GONE);
            backView.setVisibility(GONE);
        } else {
            // The context must be an Activity, because the click casts it to one.
            backView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).finish();
                }
            });
        }

        // Recycled only after every attribute has been read.
        array.recycle();
    }

    /**
     * Colors the inner container rather than this frame.
     */
    @Override
    public void setBackgroundColor(int color) {
        titleContainer.setBackgroundColor(color);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }


    public void setTitle(String title) {
        titleText.setText(title);
    }
}
