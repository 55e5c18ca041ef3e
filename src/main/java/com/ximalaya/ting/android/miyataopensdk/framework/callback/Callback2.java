/*
 * Single callback taking no arguments and returning nothing, through execute().
 */
package com.ximalaya.ting.android.miyataopensdk.framework.callback;

public interface  Callback2 {
    public void execute();
}
