/*
 * Draws a circular gauge filled by two moving sine waves whose height follows a progress value
 * from 0 to 100. onSizeChanged builds one sine period across the width. Each frame draws the
 * circle, fills both waves as vertical lines clipped to it, and then shifts the two wave copies by
 * different steps. setProgress sets the fill height, and the frame loop reposts itself every 100
 * ms until progress reaches 100, when the end listener is called instead.
 */
package com.dalroria.chargingshow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dalroria.chargingshow.R;

public class DynamicWave extends View {

    // 波浪的振幅
    private int amplitude = 10;

    // 屏幕基准线
    private int baseline = 0;

    // 1、2 两个波浪的位移
    private int speed1;
    private int speed2;

    // 波高，加入基准线，决定水量
    private float waveOffset = 0;
    /**
     * Kept so onDraw can tell when 100 is reached; the fill height itself is held in waveOffset.
     */
    private int progress;

    private boolean animating = true;

    private int size;
    private int height;

    private float angleStep;
    private float[] baseWave;

    // 1、2波用于遮罩波的数据
    private float[] firstWave;
    private float[] secondWave;

    private Paint circlePaint;
    private Paint wavePaint;
    private DrawFilter drawFilter;
    private PorterDuffXfermode xfermode;

    /**
     * Start index of each wave within baseWave, advanced by speed1 and speed2 on each frame.
     */
    private int shift1;
    private int shift2;

    private AnimationEndListener animationEndListener;
    private Paint textPaint;
    private Rect textBound = new Rect();

    public DynamicWave(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.speed1 = dpToPx(context, 6.0f);
        this.speed2 = dpToPx(context, 4.0f);

        this.wavePaint = new Paint();
        this.circlePaint = new Paint();
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.wavePaint.setAntiAlias(true);
        this.wavePaint.setStyle(Paint.Style.FILL);

        this.wavePaint = new Paint();
        this.wavePaint.setDither(true);
        this.wavePaint.setFilterBitmap(true);

        // 渲染颜色
        int waveColor = ContextCompat.getColor(context, R.color.theme_color_primary);
        this.wavePaint.setColor(waveColor);

        // 圆形背景色
        this.circlePaint.setColor(Color.parseColor("#EFEEEE"));

        this.drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // 设置图形相交的效果 - 取圆形
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
        // SRC_ATOP paints wave pixels only where the circle already lies in the layer, so the fill
        // stays inside the circle.
        this.wavePaint.setXfermode(xfermode);

        // 文字样式
        textPaint.setColor(Color.parseColor("#000000"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32
                , context.getResources().getDisplayMetrics()));
    }

    public int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 6 dp at density 2.625 gives 15.75 + 0.5, which becomes 16
        // px.
        return (int) (dpValue * scale + 0.5f);

    }

    private void rotateWaves() {
        // Circular shift, so firstWave[j] = baseWave[(j + shift1) mod width]; the two copies fill
        // in the tail and then the wrapped head.
        System.arraycopy(baseWave, shift1, firstWave, 0, baseWave.length - shift1);
        System.arraycopy(baseWave, 0, firstWave, baseWave.length - shift1, shift1);

        System.arraycopy(baseWave, shift2, secondWave, 0, baseWave.length - shift2);
        System.arraycopy(baseWave, 0, secondWave, baseWave.length - shift2, shift2);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        // A separate layer lets SRC_ATOP see only the circle as its destination.
        canvas.saveLayer(0, 0, size, height, null, Canvas.ALL_SAVE_FLAG);
        // 画圆形背景
        canvas.drawCircle(size / 2, size / 2, size / 2, circlePaint);
        // With no fill, only the circle is drawn and no further frame is scheduled.
        if (waveOffset > 0) {
            for (int i = 0; i < size; i++) {
                // Each column is filled from the wave surface down to y = size, which is the
                // width, so the drawing assumes a square view.
                canvas.drawLine(i, size - firstWave[i] - waveOffset, i, size, wavePaint);
                canvas.drawLine(i, size - secondWave[i] - waveOffset, i, size, wavePaint);
            }
            rotateWaves();
            shift1 += speed1;
            shift2 += speed2;
            // The offsets go back to 0 at the end of the width, which keeps the copy lengths in
            // rotateWaves in range.
            if (shift1 >= size) shift1 = 0;
            if (shift2 > size) shift2 = 0;

            // Below 100 the next frame is posted 100 ms later; at 100 no frame is posted and the
            // listener fires on this draw.
            if (progress < 100) {
                if (animating) {
                    postInvalidateDelayed(100);
                }
            } else {
                if (animationEndListener != null) {
                    animationEndListener.onAnimationEnd();
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        size = w;
        height = h;
        baseWave = new float[w];
        firstWave = new float[w];
        secondWave = new float[w];
        // One full sine period spans the width; for w = 400 the step is 2π/400, and the values run
        // from -10 to 10 around baseline 0.
        angleStep = (float) (2 * Math.PI / w);
        for (int i = 0; i < size; i++)
            baseWave[i] = (float) (amplitude * Math.sin(i * angleStep) + baseline);
    }

    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        this.animationEndListener = listener;
    }

    public void setProgress(final int progress) {
        this.progress = progress;
        animating = true;
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so that height is already measured; the fill rises over height plus
                // amplitude, so progress 50 with height 200 gives 0.5 * 210 = 105 px.
                waveOffset = (progress / 100f) * (height + amplitude);
                postInvalidate();
            }
        });

    }

    public void setWaveColor(int color) {
        wavePaint.setColor(color);
        postInvalidate();
    }
}
