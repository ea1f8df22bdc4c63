/*
 * Abstract data-binding base for the CustomVideoSettingActivity layout. It exposes two buttons,
 * the player frame, the bottom button row, a ChargingFlashView and a VideoView as public fields
 * assigned from the constructor. It also keeps the bound activity, which a subclass uses when
 * wiring clicks and sets through setActivity.
 */
package com.dalroria.chargingshow.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.layout.QMUIButton;
import com.dalroria.chargingshow.mvvm.play.CustomVideoSettingActivity;
import com.dalroria.chargingshow.utils.video.VideoView;
import com.dalroria.chargingshow.widget.ChargingFlashView;

public abstract class CustomVideoSettingBaseBinding extends ViewDataBinding {
  public final QMUIButton firstButton;

  public final QMUIButton secondButton;

  public final FrameLayout playerFrame;

  public final LinearLayout bottomLayout;

  public final ChargingFlashView flashView;

  public final VideoView videoView;

  /**
   * Null until setActivity runs; the subclass reads it in executeBindings to build the click
   * listener.
   */
  protected CustomVideoSettingActivity mActivity;

  protected CustomVideoSettingBaseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, QMUIButton firstButton, QMUIButton secondButton,
      FrameLayout playerFrame, LinearLayout bottomLayout,
      ChargingFlashView flashView, VideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.playerFrame = playerFrame;
    this.bottomLayout = bottomLayout;
    this.flashView = flashView;
    this.videoView = videoView;
  }

  public abstract void setActivity(CustomVideoSettingActivity activity);
}
