/* Stand-in for SwitchView (com.github.iielse.switchbutton), which no registry here serves: an on/off switch view that toggles on click. */
package com.github.iielse.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A switch drawn as a rounded track with a round knob. A click flips the state before the
 * click listener runs, so listeners read the new state through {@link #isOpened()}.
 */
public class SwitchView extends View {

    private static final int COLOR_ON = Color.parseColor("#2E9E5B");
    private static final int COLOR_OFF = Color.parseColor("#BDBDBD");
    private static final int DEFAULT_WIDTH_DP = 48;
    private static final int DEFAULT_HEIGHT_DP = 28;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean opened;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    @Override
    public boolean performClick() {
        setOpened(!opened);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = (int) (DEFAULT_WIDTH_DP * density + 0.5f) + getPaddingLeft() + getPaddingRight();
        int height = (int) (DEFAULT_HEIGHT_DP * density + 0.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        float radius = (bottom - top) / 2f;
        track.set(left, top, right, bottom);
        paint.setColor(opened ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, radius, radius, paint);

        float inset = Math.max(2f, radius * 0.15f);
        float knobRadius = radius - inset;
        float knobX = opened ? right - radius : left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(knobX, top + radius, knobRadius, paint);
    }
}
