package com.dalroria.chargingshow.widget.floatwindow;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the float windows by tag.
 */
public class FloatWindowManager {
    /**
     * Static and unsynchronized, so use it from the main thread. A window stays here until
     * destroy.
     */
    private static final Map<String, FloatWindow> windows = new HashMap<>();

    public static FloatWindowBuilder builder() {
        return new FloatWindowBuilder();
    }

    public static FloatWindow get(String tag) {
        // Null when no window was built with this tag, or after it was destroyed.
        return windows.get(tag);
    }

    /**
     * Takes the window off the screen and forgets it.
     */
    public static void destroy(String tag) {
        // Removed from the map first; an unknown tag does nothing.
        FloatWindow window = windows.remove(tag);
        if (window != null) {
            window.remove();
        }
    }

    public static class FloatWindowBuilder {
        View view;
        View touchView;
        FloatTapListener tapListener;
        FloatMoveListener moveListener;
        /**
         * Wrap content unless setWidth or setHeight changes it.
         */
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int moveType;
        boolean desktopShow;
        /**
         * Used as the map key; building again with the same tag replaces the stored entry.
         */
        private String tag;
        private FloatCallback permissionCallback;

        public FloatWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public FloatWindowBuilder setTouchView(View touchView) {
            this.touchView = touchView;
            return this;
        }

        public FloatWindowBuilder setOnTapListener(FloatTapListener tapListener) {
            this.tapListener = tapListener;
            return this;
        }

        public FloatWindowBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public FloatWindowBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * Type 0 keeps the window fixed; any other type lets it be dragged. The edge margins are
         * for snapping to a side, which these windows don't do.
         */
        public FloatWindowBuilder setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            this.moveType = moveType;
            return this;
        }

        /**
         * true shows the window over other apps, not only over this app's screens.
         */
        public FloatWindowBuilder setDesktopShow(boolean desktopShow) {
            this.desktopShow = desktopShow;
            return this;
        }

        public FloatWindowBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public FloatWindowBuilder setMoveListener(FloatMoveListener moveListener) {
            this.moveListener = moveListener;
            return this;
        }

        public FloatWindowBuilder setPermissionCallback(FloatCallback permissionCallback) {
            this.permissionCallback = permissionCallback;
            return this;
        }

        /**
         * Registers the window under its tag. Without the overlay permission it is asked for, and
         * the window shows once it is granted.
         */
        public FloatWindow build() {
            // setView must come before build, because the view's context is used for the window
            // manager and the permission check.
            FloatWindow window = new FloatWindow(this);
            windows.put(tag, window);
            // When the permission is already granted, build does not show the window; the caller
            // must call show.
            if (!FloatPermissionChecker.hasPermission(view.getContext())) {
                FloatActivity.requestFloatPermission(view.getContext(), new FloatCallback() {
                    @Override
                    public void onSuccess() {
                        // show checks the permission again before adding the view.
                        window.show();
                        if (permissionCallback != null) {
                            permissionCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure() {
                        // On refusal the window is not shown and stays registered under its tag.
                        if (permissionCallback != null) {
                            permissionCallback.onFailure();
                        }
                    }
                });
            }
            return window;
        }
    }
}
