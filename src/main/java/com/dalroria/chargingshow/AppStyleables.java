package com.dalroria.chargingshow;

/**
 * The styleable arrays the custom views read by index (res/values/attrs.xml declares the attrs in
 * that index order).
 */
public final class AppStyleables {
    /**
     * Only constants live here, so the private constructor keeps the class from being
     * instantiated.
     */
    private AppStyleables() {
    }

    /** NeumorphProgress: 0 np_progressDrawable, 1 np_fullHeight, 2 np_max, 3 np_name. */
    public static final int[] NeumorphProgress = R.styleable.NeumorphProgress;

    /** TitleBar: 0 back icon, 3 title, 5 show logo, 7 title colour, 8 left close, 9 right image, 10 right title, 11 right title colour (1, 2, 4, 6 unused). */
    public static final int[] TitleBar = R.styleable.TitleBar;

    /** VideoView: 0 vv_repeat. */
    public static final int[] VideoView = R.styleable.VideoView;
}
