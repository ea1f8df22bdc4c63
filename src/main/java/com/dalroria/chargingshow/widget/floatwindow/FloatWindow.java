/*
 * Wraps one view and the WindowManager params used to add it as a window of its own.
 * FloatWindowManager's builder supplies the view, size, listeners and flags. The constructor picks
 * the window type and attaches a TouchTracker to the touch view, show adds the window when the
 * overlay permission is held, and remove takes it off again. The showing flag stops the window
 * being added or removed twice and keeps drags from updating a window that is not attached.
 */
package com.dalroria.chargingshow.widget.floatwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * A view shown in its own window over other apps.
 */
public class FloatWindow {
    private final View view;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private final FloatMoveListener moveListener;
    private boolean showing;

    @SuppressLint("ClickableViewAccessibility")
    FloatWindow(FloatWindowManager.FloatWindowBuilder builder) {
        view = builder.view;
        moveListener = builder.moveListener;
        windowManager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Without desktopShow this is a plain application window. With it, Android O and later
        // need TYPE_APPLICATION_OVERLAY, and older versions use TYPE_PHONE.
        int type = WindowManager.LayoutParams.TYPE_APPLICATION;
        if (builder.desktopShow) {
            type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
        }
        // FLAG_NOT_FOCUSABLE leaves key input to whatever is underneath, and the translucent
        // format keeps the view's transparent pixels see-through.
        params = new WindowManager.LayoutParams(builder.width, builder.height, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        if (builder.touchView != null) {
            // Any moveType other than 0 makes the window draggable.
            builder.touchView.setOnTouchListener(new TouchTracker(builder.tapListener, builder.moveType != 0));
        }
    }

    public void show() {
        // Without the permission, show does nothing; the builder calls show again once the
        // permission is granted.
        if (showing || !FloatPermissionChecker.hasPermission(view.getContext())) {
            return;
        }
        windowManager.addView(view, params);
        showing = true;
        if (moveListener != null) {
            moveListener.onShow();
        }
    }

    void remove() {
        if (showing) {
            windowManager.removeView(view);
            showing = false;
        }
    }

    /**
     * A touch that ends where it began is a tap; a movable window follows the finger.
     */
    private class TouchTracker implements View.OnTouchListener {
        private final FloatTapListener tapListener;
        private final boolean movable;
        /**
         * How far the finger may travel and still count as a tap.
         */
        private final int touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        private float downX, downY, lastX, lastY;

        TouchTracker(FloatTapListener tapListener, boolean movable) {
            this.tapListener = tapListener;
            this.movable = movable;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw coordinates are relative to the screen, so they stay stable while the
                    // window moves under the finger.
                    downX = lastX = event.getRawX();
                    downY = lastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (movable && showing) {
                        // Moves the window by the finger's change since the last event: a move
                        // from rawX 100 to 130 adds 30 to params.x.
                        params.x += (int) (event.getRawX() - lastX);
                        params.y += (int) (event.getRawY() - lastY);
                        windowManager.updateViewLayout(view, params);
                        if (moveListener != null) {
                            moveListener.onPositionUpdate(params.x, params.y);
                        }
                    }
                    // Updated even when the window is fixed, so that a later move never jumps.
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap is an up event within the slop of the down point on both axes. It is
                    // measured from the down point, not the last move, so dragging away and back
                    // still counts as a tap.
                    if (tapListener != null && Math.abs(event.getRawX() - downX) < touchSlop
                            && Math.abs(event.getRawY() - downY) < touchSlop) {
                        tapListener.onTap();
                    }
                    break;
            }
            // Returns false so the touch view's own handling still runs; the view then receives
            // MOVE and UP only if that handling consumes DOWN.
            return false;
        }
    }
}
