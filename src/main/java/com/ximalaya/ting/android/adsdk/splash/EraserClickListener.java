package com.ximalaya.ting.android.adsdk.splash;

import android.view.View;

/**
 * The screen eraser was wiped far enough (or held long enough): the ad's click.
 */
public class EraserClickListener implements View.OnClickListener {
    final SplashJumpHintHelper helper;

    public EraserClickListener(SplashJumpHintHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        if (helper.container != null && !helper.container.isHandled()) {
            helper.container.onJumpClick(null);
        }
    }
}
