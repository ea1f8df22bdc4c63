/*
 * Abstract data-binding base for the splash layout. Subclasses pass in its image views, text
 * views, container and TextCountDown, and it exposes the skip countdown and the version text as
 * public fields for callers to drive.
 */
package com.dalroria.chargingshow.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dalroria.chargingshow.widget.TextCountDown;

public abstract class SplashBaseBinding extends ViewDataBinding {
  public final TextCountDown skipCountDown;

  public final TextView versionText;

  protected SplashBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView1, ImageView layoutContent, LinearLayout relativeLayout1,
      TextCountDown skipCountDown, TextView splanshTextName, TextView versionText,
      FrameLayout splashContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.skipCountDown = skipCountDown;
    this.versionText = versionText;
  }
}
