/*
 * Holds one pending toast request for CustomToastManager; text defaults to empty.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.toast2;

public class ToastItem {

    public int duration;
    public CharSequence text = "";
    public int type;
    public ToastOptions options;
}
