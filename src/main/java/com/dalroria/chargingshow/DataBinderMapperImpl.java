/*
 * Maps this app's fourteen data-bound layouts to their binding classes for the data binding
 * runtime. A static SparseIntArray turns each R.layout id into a dense local id from 1 to 14.
 * getDataBinder switches on that id and checks the root view's tag before building the matching
 * binding. InnerLayoutIdLookup holds the reverse map, from tag string to R.layout id, for
 * getLayoutId. collectDependencies returns two further mappers for layouts outside this table.
 * Each layout is named in four places (constant, layoutIds entry, switch case, sKeys entry), and a
 * layout missing from any of them resolves to null, 0 or an exception.
 */
package com.dalroria.chargingshow;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalroria.chargingshow.binding.AboutBinding;
import com.dalroria.chargingshow.binding.AppSelectBindingImpl;
import com.dalroria.chargingshow.binding.ChargeAnimPreBinding;
import com.dalroria.chargingshow.binding.ChargingDetailBinding;
import com.dalroria.chargingshow.binding.CustomVideoSettingBinding;
import com.dalroria.chargingshow.binding.FeedBackBinding;
import com.dalroria.chargingshow.binding.ListBindingImpl;
import com.dalroria.chargingshow.binding.MoreBindingImpl;
import com.dalroria.chargingshow.binding.RefreshListBindingImpl;
import com.dalroria.chargingshow.binding.SplashBinding;
import com.dalroria.chargingshow.binding.SwipeBindingImpl;
import com.dalroria.chargingshow.binding.TabPagerBinding;
import com.dalroria.chargingshow.binding.TitleNavigationBinding;
import com.dalroria.chargingshow.binding.WebToolbarBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids are dense and nonzero because SparseIntArray.get returns 0 for an absent key.
   * getDataBinder reads that 0 as "not one of these layouts", so no constant may be 0.
   */
  private static final int LAYOUT_ACTIVITYCHARGEPRELAYOUT = 1;

  private static final int LAYOUT_ACTIVITYCUSTOMVIDEOSETTINGLAYOUT = 2;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 3;

  private static final int LAYOUT_ACTIVITYMAIN = 4;

  private static final int LAYOUT_ACTIVITYMUSICSELECTLAYOUT = 5;

  private static final int LAYOUT_ACTIVITYWELCOME = 6;

  private static final int LAYOUT_FRAGMENTABOUT = 7;

  private static final int LAYOUT_FRAGMENTINDEXLAYOUT = 8;

  private static final int LAYOUT_FRAGMENTLOCALLAYOUT = 9;

  private static final int LAYOUT_FRAGMENTMINELAYOUT = 10;

  private static final int LAYOUT_FRAGMENTMUSICLAYOUT = 11;

  private static final int LAYOUT_FRAGMENTONLINELAYOUT = 12;

  private static final int LAYOUT_FRAGMENTPLAYLAYOUT = 13;

  private static final int LAYOUT_WEBVIEWACTIVITYLAYOUT = 14;

  /**
   * The capacity of 14 equals the number of entries put in the static block below, so the array
   * does not grow while the class initializes.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(14);

  static {
    layoutIds.put(R.layout.activity_charge_pre_layout, LAYOUT_ACTIVITYCHARGEPRELAYOUT);
    layoutIds.put(R.layout.activity_custom_video_setting_layout, LAYOUT_ACTIVITYCUSTOMVIDEOSETTINGLAYOUT);
    layoutIds.put(R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    layoutIds.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    layoutIds.put(R.layout.activity_music_select_layout, LAYOUT_ACTIVITYMUSICSELECTLAYOUT);
    layoutIds.put(R.layout.activity_welcome, LAYOUT_ACTIVITYWELCOME);
    layoutIds.put(R.layout.fragment_about, LAYOUT_FRAGMENTABOUT);
    layoutIds.put(R.layout.fragment_index_layout, LAYOUT_FRAGMENTINDEXLAYOUT);
    layoutIds.put(R.layout.fragment_local_layout, LAYOUT_FRAGMENTLOCALLAYOUT);
    layoutIds.put(R.layout.fragment_mine_layout, LAYOUT_FRAGMENTMINELAYOUT);
    layoutIds.put(R.layout.fragment_music_layout, LAYOUT_FRAGMENTMUSICLAYOUT);
    layoutIds.put(R.layout.fragment_online_layout, LAYOUT_FRAGMENTONLINELAYOUT);
    layoutIds.put(R.layout.fragment_play_layout, LAYOUT_FRAGMENTPLAYLAYOUT);
    layoutIds.put(R.layout.webview_activity_layout, LAYOUT_WEBVIEWACTIVITYLAYOUT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns the data binding base adapters mapper and DependencyBinderMapper, in that order, so
    // layout ids missing from layoutIds can be resolved by them instead.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new dependency.binding.mapper.DependencyBinderMapper());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: R.layout.fragment_about maps to 7, the switch picks LAYOUT_FRAGMENTABOUT, and a tag
    // of "layout/fragment_about_0" yields an AboutBinding. An unregistered layout id gives 0,
    // skips the whole block and reaches return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag must be non-null before any case runs. Each case then compares it by equals
      // against one literal, so a tag of another type or with other text throws
      // IllegalArgumentException naming the layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCHARGEPRELAYOUT: {
          if ("layout/activity_charge_pre_layout_0".equals(tag)) {
            return new ChargeAnimPreBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_charge_pre_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCUSTOMVIDEOSETTINGLAYOUT: {
          if ("layout/activity_custom_video_setting_layout_0".equals(tag)) {
            return new CustomVideoSettingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_custom_video_setting_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new FeedBackBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new TitleNavigationBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMUSICSELECTLAYOUT: {
          if ("layout/activity_music_select_layout_0".equals(tag)) {
            return new TabPagerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_music_select_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWELCOME: {
          if ("layout/activity_welcome_0".equals(tag)) {
            return new SplashBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_welcome is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTABOUT: {
          if ("layout/fragment_about_0".equals(tag)) {
            return new AboutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINDEXLAYOUT: {
          if ("layout/fragment_index_layout_0".equals(tag)) {
            return new ChargingDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_index_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOCALLAYOUT: {
          if ("layout/fragment_local_layout_0".equals(tag)) {
            return new AppSelectBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_local_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINELAYOUT: {
          if ("layout/fragment_mine_layout_0".equals(tag)) {
            return new MoreBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMUSICLAYOUT: {
          if ("layout/fragment_music_layout_0".equals(tag)) {
            return new ListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_music_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONLINELAYOUT: {
          if ("layout/fragment_online_layout_0".equals(tag)) {
            return new RefreshListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_online_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYLAYOUT: {
          if ("layout/fragment_play_layout_0".equals(tag)) {
            return new SwipeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_play_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_WEBVIEWACTIVITYLAYOUT: {
          if ("layout/webview_activity_layout_0".equals(tag)) {
            return new WebToolbarBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for webview_activity_layout is invalid. Received: " + tag);
        }
      }
    }
    // null tells the caller this mapper has no single-view binding for the id, which includes
    // every id absent from layoutIds.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array is turned away here, before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The first view's tag must be non-null. However, the switch has no cases, so each of the
      // fourteen registered layouts still returns null from this multi-view path once the tag
      // check passes.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Reverse lookup: a tag of "layout/activity_main_0" returns R.layout.activity_main. A null tag
    // returns 0 without touching the lookup class, and an unknown tag also returns 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * The app's bindings are never looked up by variable name, so no names are kept.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  /**
   * Java initializes this nested class on first access to sKeys, so the fourteen-entry map is
   * built only when getLayoutId first receives a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys must match the tag literals that getDataBinder compares. Otherwise a tag could resolve
     * to a layout id here and then be rejected by the tag check for that same layout.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      sKeys.put("layout/activity_charge_pre_layout_0", R.layout.activity_charge_pre_layout);
      sKeys.put("layout/activity_custom_video_setting_layout_0", R.layout.activity_custom_video_setting_layout);
      sKeys.put("layout/activity_feedback_0", R.layout.activity_feedback);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_music_select_layout_0", R.layout.activity_music_select_layout);
      sKeys.put("layout/activity_welcome_0", R.layout.activity_welcome);
      sKeys.put("layout/fragment_about_0", R.layout.fragment_about);
      sKeys.put("layout/fragment_index_layout_0", R.layout.fragment_index_layout);
      sKeys.put("layout/fragment_local_layout_0", R.layout.fragment_local_layout);
      sKeys.put("layout/fragment_mine_layout_0", R.layout.fragment_mine_layout);
      sKeys.put("layout/fragment_music_layout_0", R.layout.fragment_music_layout);
      sKeys.put("layout/fragment_online_layout_0", R.layout.fragment_online_layout);
      sKeys.put("layout/fragment_play_layout_0", R.layout.fragment_play_layout);
      sKeys.put("layout/webview_activity_layout_0", R.layout.webview_activity_layout);
    }
  }
}
