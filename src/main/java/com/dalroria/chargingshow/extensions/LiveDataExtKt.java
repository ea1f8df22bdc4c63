/*
 * Lets a Kotlin function observe LiveData: each value the owner-bound observer receives is passed
 * straight to onNext, so delivery follows the owner's lifecycle as LiveData handles it.
 */
package com.dalroria.chargingshow.extensions;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LiveDataExtKt {

  public static final <T> void observeValue(LiveData<T> liveData, LifecycleOwner owner, final Function1<? super T, Unit> onNext) {
    liveData.observe(owner, new Observer<T>() {

      @Override
      public final void onChanged(T value) {
        onNext.invoke(value);
      }
    });
  }
}
