/*
 * Abstract data-binding base for a layout with an app bar, a toolbar, a WebView, a progress bar
 * and an error view. Its constructor stores the error view, progress bar, WebView and toolbar as
 * public fields for callers to use.
 */
package com.dalroria.chargingshow.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class WebToolbarBaseBinding extends ViewDataBinding {
  public final View errorView;

  public final ProgressBar progressBar;

  public final WebView webView;

  public final Toolbar toolbar;

  protected WebToolbarBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, View errorView, ProgressBar progressBar, WebView webView,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorView = errorView;
    this.progressBar = progressBar;
    this.webView = webView;
    this.toolbar = toolbar;
  }
}
