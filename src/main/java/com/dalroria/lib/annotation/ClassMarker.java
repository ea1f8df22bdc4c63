package com.dalroria.lib.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 类标记注解
 */

@Target(ElementType.TYPE) //只能修饰类
@Retention(RetentionPolicy.RUNTIME)
public @interface ClassMarker {

}
