package com.dalroria.chargingshow.extensions;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import f.t;
import f.z.c.l;

public final class LiveDataExtKt {

  /**
   * Each call adds a new observer bound to the owner's lifecycle. Calling it twice for one owner
   * delivers every value twice.
   */
  public static final <T> void observeValue(LiveData<T> liveData, LifecycleOwner owner, final l<? super T, t> onNext) {
    liveData.observe(owner, new Observer<T>() {

      @Override
      public final void onChanged(T value) {
        onNext.c(value);
      }
    });
  }
}
