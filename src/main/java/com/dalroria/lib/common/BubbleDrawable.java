/*
 * Draws a speech-bubble shape with a pointed arrow on one side, filled with either a solid color
 * or a bitmap. A nested builder collects the bounds, corner and arrow sizes, arrow position, fill
 * and direction, and build() hands it to the private constructor, which copies every value. On
 * each draw the shared paint is set up for the fill type, the shared path is reset and rebuilt by
 * the method for the chosen direction, and the path is drawn. All geometry comes from the
 * builder's RectF, not from the bounds Android passes to the drawable, and the intrinsic size
 * reports that RectF's size.
 */
package com.dalroria.lib.common;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Bubble Drawable
 */
public class BubbleDrawable extends Drawable {

    /**
     * Applied to the paint only when the fill type is COLOR.
     */
    private int color;
    private Bitmap bitmap;
    /**
     * The builder's RectF, held by reference; every path coordinate, the shader translation and
     * the intrinsic size derive from it.
     */
    private RectF bounds;
    /**
     * Reused on every draw and rebuilt from scratch each time.
     */
    private Path path = new Path();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrowDirection direction;
    private BubbleFillType fillType;
    /**
     * Created lazily on the first BITMAP draw and reused afterwards.
     */
    private BitmapShader shader;
    /**
     * For LEFT and RIGHT this is used as an absolute y coordinate, not offset by bounds.top; for
     * TOP and BOTTOM it is added to bounds.left.
     */
    private float arrowPosition;

    /**
     * Also the side of the square oval used for each rounded corner, so corners have radius
     * arrowWidth / 2.
     */
    private float arrowWidth;
    /**
     * For LEFT and RIGHT the length of the arrow's base along the side; for TOP and BOTTOM the
     * depth of the strip reserved for the arrow.
     */
    private float arrowHeight;
    /**
     * For LEFT and RIGHT the distance the arrow tip sticks out from the body; for TOP and BOTTOM
     * the width of the arrow's base, with the tip at its middle.
     */
    private float radius;

    public enum ArrowDirection {
        LEFT(0), RIGHT(1), TOP(2), BOTTOM(3);

        private int value;

        ArrowDirection(int value) {
            this.value = value;
        }

        public static ArrowDirection getDefault() {
            return ArrowDirection.LEFT;
        }

        /**
         * Linear search over the constants; an unmatched value such as 7 falls back to LEFT
         * instead of throwing.
         */
        public static ArrowDirection fromValue(int value) {
            for (ArrowDirection direction : ArrowDirection.values()) {
                if (value == direction.getValue()) {
                    return direction;
                }
            }
            return getDefault();
        }

        public int getValue() {
            return value;
        }
    }

    public enum BubbleFillType {
        COLOR, BITMAP
    }

    private BubbleDrawable(BubbleDrawableBuilder builder) {
        this.bounds = builder.bounds;
        this.arrowWidth = builder.arrowWidth;
        this.arrowHeight = builder.arrowHeight;
        this.radius = builder.radius;
        this.arrowPosition = builder.arrowPosition;
        this.color = builder.color;
        this.bitmap = builder.bitmap;
        this.direction = builder.direction;
        this.fillType = builder.fillType;
    }

    /**
     * A BITMAP fill with no bitmap returns before drawing, so nothing appears at all.
     */
    private void drawBubble(Canvas canvas) {
        switch (this.fillType) {
            case COLOR:
                paint.setColor(this.color);
                break;
            case BITMAP:
                if (bitmap == null) {
                    return;
                }
                if (shader == null) {
                    shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                }
                paint.setShader(shader);
                // The matrix is recomputed on every draw, after the shader has been attached to
                // the paint.
                updateShaderMatrix();
                break;
        }
        // Without the reset, each draw would append another outline to the same path.
        path.reset();
        appendArrowPath(this.direction, path);
        canvas.drawPath(path, paint);
    }

    /**
     * The body spans top to bottom - arrowHeight, and the arrow hangs below it. Arcs with start
     * angles 270, 0, 90 and 180 are the top-right, bottom-right, bottom-left and top-left corners,
     * traced clockwise. With defaults (arrowPosition 50, radius 25), the arrow base runs from left
     * + 75 back to left + 50, and the tip is at left + 62.5 on the bottom edge.
     */
    private void appendBottomArrowPath(RectF bounds, Path outPath) {
        outPath.moveTo(bounds.left + arrowWidth, bounds.top);
        outPath.lineTo(bounds.width() - arrowWidth, bounds.top);

        outPath.arcTo(new RectF(bounds.right - arrowWidth, bounds.top, bounds.right, bounds.top + arrowWidth), 270, 90);
        outPath.lineTo(bounds.right, bounds.bottom - arrowHeight - arrowWidth);

        outPath.arcTo(new RectF(bounds.right - arrowWidth, bounds.bottom - arrowWidth - arrowHeight, bounds.right, bounds.bottom - arrowHeight), 0, 90);
        outPath.lineTo(bounds.left + radius + arrowPosition, bounds.bottom - arrowHeight);

        outPath.lineTo(bounds.left + arrowPosition + (radius / 2), bounds.bottom);

        outPath.lineTo(bounds.left + arrowPosition, bounds.bottom - arrowHeight);

        // Picks the smaller of the two values. With arrowPosition 10 and arrowWidth 40 this point
        // equals the previous one, so the segment has zero length.
        outPath.lineTo(bounds.left + (arrowWidth >= arrowPosition ? arrowPosition : arrowWidth), bounds.bottom - arrowHeight);

        outPath.arcTo(new RectF(bounds.left, bounds.bottom - arrowWidth - arrowHeight, bounds.left + arrowWidth, bounds.bottom - arrowHeight), 90, 90);

        outPath.lineTo(bounds.left, bounds.top + arrowWidth);

        outPath.arcTo(new RectF(bounds.left, bounds.top, bounds.left + arrowWidth, bounds.top + arrowWidth), 180, 90);

        outPath.close();
    }

    /**
     * The body starts at left + radius, and the arrow tip touches bounds.left. The arrow is traced
     * bottom to top; with arrowPosition 50 and arrowHeight 25 its base runs from y 75 up to y 50
     * and the tip is at y 62.5.
     */
    private void appendLeftArrowPath(RectF bounds, Path outPath) {
        outPath.moveTo(bounds.left + radius + arrowWidth, bounds.top);
        outPath.lineTo(bounds.width() - arrowWidth, bounds.top);

        outPath.arcTo(new RectF(bounds.right - arrowWidth, bounds.top, bounds.right, bounds.top + arrowWidth), 270, 90);
        outPath.lineTo(bounds.right, bounds.bottom - arrowWidth);

        outPath.arcTo(new RectF(bounds.right - arrowWidth, bounds.bottom - arrowWidth, bounds.right, bounds.bottom), 0, 90);
        outPath.lineTo(bounds.left + radius + arrowWidth, bounds.bottom);

        outPath.arcTo(new RectF(bounds.left + radius, bounds.bottom - arrowWidth, bounds.left + radius + arrowWidth, bounds.bottom), 90, 90);

        outPath.lineTo(bounds.left + radius, arrowPosition + arrowHeight);

        outPath.lineTo(bounds.left, arrowPosition + arrowHeight / 2);

        outPath.lineTo(bounds.left + radius, arrowPosition);

        outPath.lineTo(bounds.left + radius, bounds.top + arrowWidth);

        outPath.arcTo(new RectF(bounds.left + radius, bounds.top, bounds.left + radius + arrowWidth, bounds.top + arrowWidth), 180, 90);

        outPath.close();
    }

    /**
     * Writes into the path it is given; the geometry always comes from the bounds field.
     */
    private void appendArrowPath(ArrowDirection direction, Path path) {
        switch (direction) {
            case LEFT:
                appendLeftArrowPath(bounds, path);
                break;
            case RIGHT:
                appendRightArrowPath(bounds, path);
                break;
            case TOP:
                appendTopArrowPath(bounds, path);
                break;
            case BOTTOM:
                appendBottomArrowPath(bounds, path);
                break;
        }
    }

    /**
     * Mirror of the left case: the body ends at right - radius, and the tip sits on bounds.right
     * at y arrowPosition + arrowHeight / 2.
     */
    private void appendRightArrowPath(RectF rect, Path path) {
        path.moveTo(rect.left + arrowWidth, rect.top);
        path.lineTo(rect.width() - arrowWidth - radius, rect.top);

        path.arcTo(new RectF(rect.right - arrowWidth - radius, rect.top, rect.right - radius, rect.top + arrowWidth), 270, 90);
        path.lineTo(rect.right - radius, arrowPosition);

        path.lineTo(rect.right, arrowPosition + arrowHeight / 2);

        path.lineTo(rect.right - radius, arrowPosition + arrowHeight);

        path.lineTo(rect.right - radius, rect.bottom - arrowWidth);

        path.arcTo(new RectF(rect.right - arrowWidth - radius, rect.bottom - arrowWidth, rect.right - radius, rect.bottom), 0, 90);
        path.lineTo(rect.left + radius, rect.bottom);

        path.arcTo(new RectF(rect.left, rect.bottom - arrowWidth, rect.left + arrowWidth, rect.bottom), 90, 90);
        // arcTo joins this arc to the end of the previous one with a straight line along the left
        // edge.
        path.arcTo(new RectF(rect.left, rect.top, rect.left + arrowWidth, rect.top + arrowWidth), 180, 90);

        path.close();
    }

    /**
     * Scales the bitmap uniformly by the smaller fit ratio and pins it to the bounds' top-left
     * corner. Example: bounds 200x100 and bitmap 400x400 give scaleX 0.5 and scaleY 0.25, so the
     * scale is 0.25 and the bitmap is drawn at 100x100. The CLAMP tile mode extends the edge
     * pixels over the rest of the bubble.
     */
    private void updateShaderMatrix() {
        Matrix matrix;
        matrix = new Matrix();
        matrix.set(null);  // Reset
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float scaleX = getIntrinsicWidth() / width;
        float scaleY = getIntrinsicHeight() / height;
        float scale = Math.min(scaleX, scaleY);
        matrix.postScale(scale, scale);
        matrix.postTranslate(bounds.left, bounds.top);
        shader.setLocalMatrix(matrix);
    }

    /**
     * The body starts at top + arrowHeight, and the arrow points up. Tracing starts on the top
     * edge near the left corner, goes through the arrow, then round the corners clockwise.
     */
    private void appendTopArrowPath(RectF bounds, Path outPath) {
        // Same clamp as in the bottom case: the start never lies to the right of the arrow's base.
        outPath.moveTo(bounds.left + (arrowPosition >= arrowWidth ? arrowWidth : arrowPosition), bounds.top + arrowHeight);
        outPath.lineTo(bounds.left + arrowPosition, bounds.top + arrowHeight);

        outPath.lineTo(bounds.left + arrowPosition + radius / 2, bounds.top);
        outPath.lineTo(bounds.left + arrowPosition + radius, bounds.top + arrowHeight);

        outPath.lineTo(bounds.right - arrowWidth, bounds.top + arrowHeight);

        outPath.arcTo(new RectF(bounds.right - arrowWidth, bounds.top + arrowHeight, bounds.right, bounds.top + arrowHeight + arrowWidth), 270, 90);
        outPath.lineTo(bounds.right, bounds.bottom - arrowWidth);

        outPath.arcTo(new RectF(bounds.right - arrowWidth, bounds.bottom - arrowWidth, bounds.right, bounds.bottom), 0, 90);
        outPath.lineTo(bounds.left + arrowWidth, bounds.bottom);

        outPath.arcTo(new RectF(bounds.left, bounds.bottom - arrowWidth, bounds.left + arrowWidth, bounds.bottom), 90, 90);
        outPath.lineTo(bounds.left, bounds.top + arrowHeight + arrowWidth);

        outPath.arcTo(new RectF(bounds.left, bounds.top + arrowHeight, bounds.left + arrowWidth, bounds.top + arrowHeight + arrowWidth), 180, 90);

        outPath.close();
    }

    @Override
    public void draw(Canvas canvas) {
        drawBubble(canvas);
    }

    @Override
    public int getIntrinsicHeight() {
        // Truncated to int, so the fractional part of the RectF size is dropped here and in the
        // shader scale.
        return (int) bounds.height();
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) bounds.width();
    }

    @Override
    public int getOpacity() {
        // Rounded corners and the area around the arrow leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Only the superclass records these bounds; drawing keeps using the builder's RectF.
        super.onBoundsChange(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        // Both fill types share this paint, so alpha and the color filter apply to either.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }


    /**
     * Collects the values for a BubbleDrawable; only setBounds is required before build().
     */
    public static class BubbleDrawableBuilder {
        /**
         * Public, mutable statics read by the field initializers, so changing them affects only
         * builders created afterwards.
         */
        public static float DEFAULT_RADIUS = 25.0f;
        public static float DEFAULT_ARROW_HEIGHT = 25.0f;
        /**
         * Used as is, while setArrowWidth doubles its argument; setArrowWidth(10) therefore
         * matches this default of 20.
         */
        public static float DEFAULT_ARROW_WIDTH = 20.0f;
        public static float DEFAULT_ARROW_POSITION = 50.0f;
        public static int DEFAULT_COLOR = Color.RED;

        private RectF bounds;
        private float radius = DEFAULT_RADIUS;
        private float arrowWidth = DEFAULT_ARROW_WIDTH;
        private float arrowHeight = DEFAULT_ARROW_HEIGHT;
        private float arrowPosition = DEFAULT_ARROW_POSITION;
        private int color = DEFAULT_COLOR;
        private Bitmap bitmap;
        private ArrowDirection direction;
        private BubbleFillType fillType;

        /**
         * Starts with a LEFT arrow and a COLOR fill.
         */
        public BubbleDrawableBuilder() {
            direction = ArrowDirection.getDefault();
            fillType = BubbleFillType.COLOR;
        }

        public BubbleDrawableBuilder setArrowWidth(float arrowWidth) {
            // Doubled because arrowWidth is the corner oval's side: passing 10 gives corners of
            // radius 10.
            this.arrowWidth = arrowWidth * 2;
            return this;
        }

        public BubbleDrawableBuilder setArrowHeight(float arrowHeight) {
            this.arrowHeight = arrowHeight;
            return this;
        }

        public BubbleDrawableBuilder setDirection(ArrowDirection direction) {
            this.direction = direction;
            return this;
        }

        public BubbleDrawableBuilder setArrowPosition(float arrowPosition) {
            this.arrowPosition = arrowPosition;
            return this;
        }

        public BubbleDrawableBuilder setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        /**
         * Switches the fill to BITMAP even for null, in which case draw renders nothing; a later
         * setFillType call overrides this.
         */
        public BubbleDrawableBuilder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            this.setFillType(BubbleFillType.BITMAP);
            return this;
        }

        public BubbleDrawableBuilder setFillType(BubbleFillType bubbleFillType) {
            this.fillType = bubbleFillType;
            return this;
        }

        /**
         * Throws if bounds were never set, because every coordinate depends on them; the other
         * fields keep their defaults.
         */
        public BubbleDrawable build() {
            if (bounds == null) {
                throw new IllegalArgumentException("BubbleDrawable Rect can not be null");
            }
            return new BubbleDrawable(this);
        }

        public BubbleDrawableBuilder setBounds(RectF bounds) {
            this.bounds = bounds;
            return this;
        }

    }
}
