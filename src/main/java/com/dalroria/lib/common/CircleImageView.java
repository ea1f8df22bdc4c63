/*
 * Draws its bitmap clipped to a circle centred in the view. onMeasure stores the view size and a
 * radius of half the shorter side. onDraw builds a shader that scales the bitmap to cover the
 * view, then paints a filled circle with it.
 */
package com.dalroria.lib.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends androidx.appcompat.widget.AppCompatImageView {
    private Paint paint;
    private Matrix matrix;

    private float measuredWidth;
    private float measuredHeight;
    private float radius;

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        matrix = new Matrix();
    }

    private BitmapShader createShader() {
        // The cast holds because onDraw returns early for any other drawable type.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
        Bitmap bitmap = bitmapDrawable.getBitmap();
        // CLAMP would repeat edge pixels, but with a covering scale the circle always lies inside
        // the scaled bitmap.
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        // 初始化BitmapShader的缩放矩阵，并设置内容区域的宽和高填充满ImageView。
        float scaleX = measuredWidth / bitmap.getWidth();
        float scaleY = measuredHeight / bitmap.getHeight();
        // The larger factor makes the bitmap cover both dimensions, cropping at the right or
        // bottom because the matrix has no translation. Example: a 200x100 view and a 100x100
        // bitmap give factors 2 and 1, so the bitmap is drawn at 200x200.
        matrix.setScale(Math.max(scaleX, scaleY), Math.max(scaleX, scaleY));
        bitmapShader.setLocalMatrix(matrix);
        return bitmapShader;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only a bitmap can be cut to a circle; anything else (or nothing) is drawn as it is.
        if (!(getDrawable() instanceof BitmapDrawable)) {
            super.onDraw(canvas);
            return;
        }
        // A new shader is built on each draw, so a changed drawable or size is picked up.
        paint.setShader(createShader());
        canvas.drawCircle(measuredWidth / 2, measuredHeight / 2, radius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // These are cached for onDraw. With the example above, the circle is centred at (100, 50)
        // with radius 50.
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        //取最小边的一半为半径。
        radius = (measuredHeight < measuredWidth ? measuredHeight : measuredWidth) / 2;
    }

}
