/*
 * Abstract data-binding base for the about layout: a subclass maps the layout's text views and
 * passes them to this constructor, which exposes the version text view as a public field for
 * callers.
 */
package com.dalroria.chargingshow.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AboutBaseBinding extends ViewDataBinding {
  public final TextView versionText;

  protected AboutBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView aboutTvVer, TextView tvAboutCopyright, TextView tvAccordUpdate,
      TextView tvFeedback, TextView tvMineProtocol, TextView tvMineUsage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.versionText = aboutTvVer;
  }
}
