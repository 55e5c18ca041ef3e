package com.ximalaya.ting.android.adsdk.splash;

/**
 * The phone was shaken, or the shake hint tapped: the ad's click.
 */
public class ShakeClickListener {
    final SplashJumpHintHelper helper;

    public ShakeClickListener(SplashJumpHintHelper helper) {
        this.helper = helper;
    }

    public void onShakeClick() {
        if (helper.container != null && !helper.container.isHandled()) {
            helper.container.onJumpClick(null);
        }
    }
}
