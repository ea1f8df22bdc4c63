/*
 * Abstract data-binding base that exposes a TabLayout and a ViewPager as public fields, stored
 * from the views a subclass supplies after mapping its layout.
 */
package com.dalroria.chargingshow.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class TabPagerBaseBinding extends ViewDataBinding {
  public final TabLayout tabLayout;

  public final ViewPager viewPager;

  protected TabPagerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabs, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabs;
    this.viewPager = viewPager;
  }
}
