package com.ximalaya.ting.android.adsdk.splash;

import android.view.View;

/**
 * A tap on the splash view: the ad's click at the position the touch listener kept.
 */
public class AdSplashClickListener implements View.OnClickListener {
    final AdSplashView view;

    public AdSplashClickListener(AdSplashView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.hostWrapper != null) {
            view.hostWrapper.onAdClicked(view.downUpPosition, false, null);
        }
    }
}
