package com.dalroria.lib.api.rx;

import d.a.i;

public class SchedulerUtils {

    /**
     * 操作符转换
     */
    public static <T> i<T, T> applySchedulers() {
        // 切换订阅线程与结果回调线程
        return upstream -> upstream.o(d.a.s.a.a())
                .j(d.a.m.b.a.a());
    }
}
