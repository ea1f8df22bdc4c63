/* Stand-in for MNImageBrowser (com.maning.imagebrowserlibrary, AndroidX V1.2.5X API), which no registry here serves: a small full-screen image browser for the calls this app makes. */
package com.maning.imagebrowserlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.maning.imagebrowserlibrary.listeners.OnClickListener;
import com.maning.imagebrowserlibrary.listeners.OnLongClickListener;
import com.maning.imagebrowserlibrary.listeners.OnPageChangeListener;
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Builder of the image browser. One browser is open at a time: {@link #show(View)} keeps this
 * builder in a static holder that {@link MNImageBrowserActivity} reads.
 */
public class MNImageBrowser {

    /** The builder of the browser being shown, read by MNImageBrowserActivity. */
    static MNImageBrowser current;
    /** The open browser screen, if any. */
    static WeakReference<MNImageBrowserActivity> openActivity;

    private final Context context;

    ImageBrowserConfig.TransformType transformType = ImageBrowserConfig.TransformType.Transform_Default;
    ImageBrowserConfig.IndicatorType indicatorType = ImageBrowserConfig.IndicatorType.Indicator_Number;
    ImageBrowserConfig.ScreenOrientationType screenOrientationType =
            ImageBrowserConfig.ScreenOrientationType.Screenorientation_Default;
    boolean indicatorHide;
    View customShadeView;
    int customProgressViewLayoutId;
    int currentPosition;
    ImageEngine imageEngine;
    ArrayList<String> imageList = new ArrayList<>();
    OnClickListener onClickListener;
    OnLongClickListener onLongClickListener;
    OnPageChangeListener onPageChangeListener;
    boolean fullScreenMode;
    int activityOpenAnime;
    int activityExitAnime;
    boolean openPullDownGestureEffect;

    private MNImageBrowser(Context context) {
        this.context = context;
    }

    public static MNImageBrowser with(Context context) {
        return new MNImageBrowser(context);
    }

    public MNImageBrowser setTransformType(ImageBrowserConfig.TransformType transformType) {
        this.transformType = transformType;
        return this;
    }

    public MNImageBrowser setIndicatorType(ImageBrowserConfig.IndicatorType indicatorType) {
        this.indicatorType = indicatorType;
        return this;
    }

    public MNImageBrowser setIndicatorHide(boolean indicatorHide) {
        this.indicatorHide = indicatorHide;
        return this;
    }

    /** A view laid over the images, e.g. a close button and an indicator. */
    public MNImageBrowser setCustomShadeView(View customShadeView) {
        this.customShadeView = customShadeView;
        return this;
    }

    public MNImageBrowser setCustomProgressViewLayoutID(int layoutId) {
        this.customProgressViewLayoutId = layoutId;
        return this;
    }

    /** Zero-based index of the image shown first; clamped into the list's range. */
    public MNImageBrowser setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        return this;
    }

    public MNImageBrowser setImageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public MNImageBrowser setImageList(ArrayList<String> imageList) {
        this.imageList = imageList != null ? imageList : new ArrayList<String>();
        return this;
    }

    public MNImageBrowser setScreenOrientationType(
            ImageBrowserConfig.ScreenOrientationType screenOrientationType) {
        this.screenOrientationType = screenOrientationType;
        return this;
    }

    public MNImageBrowser setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public MNImageBrowser setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
        return this;
    }

    public MNImageBrowser setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        return this;
    }

    public MNImageBrowser setFullScreenMode(boolean fullScreenMode) {
        this.fullScreenMode = fullScreenMode;
        return this;
    }

    /** Enter animation of the browser screen (anim resource, 0 = none). */
    public MNImageBrowser setActivityOpenAnime(int activityOpenAnime) {
        this.activityOpenAnime = activityOpenAnime;
        return this;
    }

    /** Exit animation of the browser screen (anim resource, 0 = none). */
    public MNImageBrowser setActivityExitAnime(int activityExitAnime) {
        this.activityExitAnime = activityExitAnime;
        return this;
    }

    public MNImageBrowser setOpenPullDownGestureEffect(boolean openPullDownGestureEffect) {
        this.openPullDownGestureEffect = openPullDownGestureEffect;
        return this;
    }

    /** Opens the browser screen; the clicked view is not used by this stand-in. */
    public void show(View view) {
        current = this;
        Intent intent = new Intent(context, MNImageBrowserActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(activityOpenAnime, 0);
        }
    }

    /** Closes the open browser screen, if any. */
    public static void finishImageBrowser() {
        MNImageBrowserActivity activity = openActivity != null ? openActivity.get() : null;
        if (activity != null) {
            activity.finish();
        }
    }

    /** The list of the browser being shown (empty when none is). */
    public static ArrayList<String> getImageList() {
        MNImageBrowser browser = current;
        return browser != null ? browser.imageList : new ArrayList<String>();
    }
}
