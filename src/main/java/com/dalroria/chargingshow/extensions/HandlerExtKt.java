/*
 * Posts a Kotlin action to run after delayMillis on a Handler bound to the calling thread's
 * Looper.
 */
package com.dalroria.chargingshow.extensions;

import android.os.Handler;

import kotlin.Unit;

public final class HandlerExtKt {

  public static final void postDelayed(Object obj, long delayMillis, final kotlin.jvm.functions.Function0<Unit> action) {
    new Handler().postDelayed(new Runnable() {

      @Override
      public final void run() {
        action.invoke();
      }
    }, delayMillis);
  }
}
