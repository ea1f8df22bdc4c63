/*
 * Abstract data-binding base for the ChargeAnimPreActivity layout. It exposes two buttons, an
 * action view, the content frame, the bottom button row, a WebView and a progress bar as public
 * fields assigned from the constructor. It also holds the bound activity, which a subclass stores
 * in setActivity and reads when wiring clicks.
 */
package com.dalroria.chargingshow.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.layout.QMUIButton;
import com.dalroria.chargingshow.mvvm.play.ChargeAnimPreActivity;

public abstract class ChargeAnimPreBaseBinding extends ViewDataBinding {
  public final QMUIButton firstButton;

  public final QMUIButton secondButton;

  public final View actionView;

  public final FrameLayout contentFrame;

  public final LinearLayout bottomLayout;

  public final WebView webView;

  public final ProgressBar progressBar;

  /**
   * Null until setActivity runs; the subclass reads it in executeBindings to decide whether a
   * click listener is installed.
   */
  protected ChargeAnimPreActivity mActivity;

  protected ChargeAnimPreBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      QMUIButton firstButton, QMUIButton secondButton, View actionView,
      FrameLayout contentFrame, LinearLayout bottomLayout, WebView webView,
      ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.actionView = actionView;
    this.contentFrame = contentFrame;
    this.bottomLayout = bottomLayout;
    this.webView = webView;
    this.progressBar = progressBar;
  }

  public abstract void setActivity(ChargeAnimPreActivity activity);
}
