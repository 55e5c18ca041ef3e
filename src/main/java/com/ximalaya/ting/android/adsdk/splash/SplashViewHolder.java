package com.ximalaya.ting.android.adsdk.splash;

import android.view.View;

/**
 * Holds the root view a splash component inflated; subclasses find their own child views in it.
 */
public class SplashViewHolder {
    public final View rootView;

    public SplashViewHolder(View rootView) {
        this.rootView = rootView;
    }
}
