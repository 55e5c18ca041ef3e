/*
 * Single-method callback that hands one result of type T to the caller, usable as a lambda.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.util;

/**
 * 回调 接口
 *
 */
@FunctionalInterface  //函数式Functional
public interface Callback2<T> {

    void onResult(T t);

}
