/*
 * Per-request settings for a custom toast: optional click listener and text gravity.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.toast2;

import android.view.View;

/**
 * customtoast配置项
 */
public class ToastOptions {

    /**
     * A non-null listener sends the toast to the activity WindowToast path and makes it focusable.
     */
    public View.OnClickListener clickListener;

    /**
     * 文字的对齐方式，为 -1 时不设置
     */
    public int gravity;
}
