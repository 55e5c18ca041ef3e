/*
 * Hands back the layout inflater to use for SDK layouts. wrap returns the given inflater
 * unchanged, and the other three methods call wrap, so a change to wrap changes all of them.
 */
package com.ximalaya.ting.android.adsdk.base.util;

import android.view.LayoutInflater;

/**
 * 给sdk布局用的LayoutInflater。sdk的布局和资源合并在宿主中，宿主的inflater即可填充，
 * 所以原样返回；动态加载的sdk需要换资源时在这里包装
 */
public class InflaterUtil {

    public static LayoutInflater wrap(LayoutInflater inflater) {
        return inflater;
    }

    public static LayoutInflater wrapInflater(LayoutInflater inflater) {
        return wrap(inflater);
    }

    public static LayoutInflater getInflater(LayoutInflater inflater) {
        return wrap(inflater);
    }

    public static LayoutInflater applyInflater(LayoutInflater inflater) {
        return wrap(inflater);
    }
}
