/*
 * Abstract data-binding base for the FeedBackActivity layout. It keeps the send button, text
 * input, attach button, content layout, chat list, swipe-refresh layout and toolbar as public
 * fields assigned from the constructor. It also holds the bound activity, which a subclass sets
 * through setActivity and reads to route clicks.
 */
package com.dalroria.chargingshow.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.dalroria.lib.common.feedback.FeedBackActivity;

import soup.neumorphism.NeumorphButton;

public abstract class FeedBackBaseBinding extends ViewDataBinding {
  public final NeumorphButton sendButton;

  /**
   * Receives the EditText mapped from the et_content id.
   */
  public final EditText inputField;

  public final ImageView attachButton;

  public final LinearLayout contentLayout;

  public final RecyclerView chatList;

  public final SwipeRefreshLayout refreshLayout;

  public final Toolbar toolbar;

  /**
   * Null until setActivity is called; the subclass's executeBindings reads it to decide whether a
   * click handler is built.
   */
  protected FeedBackActivity mActivity;

  protected FeedBackBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, NeumorphButton sendButton, EditText inputField, ImageView ivAdd,
      ImageView ivEmo, ImageView attachButton, LinearLayout contentLayout,
      RecyclerView chatList, SwipeRefreshLayout refreshLayout, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sendButton = sendButton;
    this.inputField = inputField;
    this.attachButton = attachButton;
    this.contentLayout = contentLayout;
    this.chatList = chatList;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
  }

  public abstract void setActivity(FeedBackActivity activity);
}
