/*
 * Ad listener callback that receives a new color as a string.
 */
package com.ximalaya.ting.android.adsdk.splash;

import com.ximalaya.ting.android.adsdk.helper.BaseAdListener;

public interface SplashColorChangeListener extends BaseAdListener {
    void onChangeColor(String color);
}
