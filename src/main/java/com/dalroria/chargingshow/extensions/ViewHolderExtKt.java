/*
 * Attaches a click listener that invokes a Kotlin no-argument function to a child view of a
 * BaseViewHolder, and returns the same holder so calls can be chained.
 */
package com.dalroria.chargingshow.extensions;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import kotlin.Unit;

public final class ViewHolderExtKt {

  public static final BaseViewHolder setClickListenerById(BaseViewHolder holder, int viewId, final kotlin.jvm.functions.Function0<Unit> listener) {
    holder.getView(viewId).setOnClickListener(new View.OnClickListener() {

      @Override
      public final void onClick(View view) {
        listener.invoke();
      }
    });
    return holder;
  }
}
