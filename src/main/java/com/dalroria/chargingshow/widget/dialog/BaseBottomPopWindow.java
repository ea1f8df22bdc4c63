/*
 * Base for popups anchored to the bottom of the screen: the constructor fixes bottom gravity, and
 * subclasses can add a matching vertical slide for show and dismiss.
 */
package com.dalroria.chargingshow.widget.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;

import razerdp.basepopup.BasePopupWindow;

public abstract class BaseBottomPopWindow extends BasePopupWindow {

    public BaseBottomPopWindow(Context context, int width, int height) {
        super(context, width, height);
        initPopup();
    }

    private void initPopup() {
        // show the popup at the bottom of the screen
        setPopupGravity(Gravity.BOTTOM);
    }

    /**
     * yTranslationLength is in dp and is converted to pixels. The show animator moves the view up
     * from that offset to 0, and the dismiss animator moves it back down, both over the same
     * duration in milliseconds.
     */
    public void setSlideInAnimation(int yTranslationLength, long duration) {
        Animator enterAnimator = ObjectAnimator.ofFloat(getDisplayAnimateView(), "translationY", com.blankj.utilcode.util.ConvertUtils.dp2px(yTranslationLength), 0).setDuration(duration);
        setShowAnimator(enterAnimator);
        Animator exitAnimator = ObjectAnimator.ofFloat(getDisplayAnimateView(), "translationY", 0, com.blankj.utilcode.util.ConvertUtils.dp2px(yTranslationLength)).setDuration(duration);
        setDismissAnimator(exitAnimator);
    }
}
