/*
 * Provides one transformer that moves the network work onto the IO scheduler and delivers results
 * on the Android main thread, so callbacks can touch views.
 */
package com.dalroria.lib.api.rx;

import io.reactivex.ObservableTransformer;

public class SchedulerUtils {

    /**
     * 操作符转换
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        // 切换订阅线程与结果回调线程
        return upstream -> upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
