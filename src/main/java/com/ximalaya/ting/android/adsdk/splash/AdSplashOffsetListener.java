package com.ximalaya.ting.android.adsdk.splash;

/**
 * The splash view's offset listener: keeps the host's last bottom offset and moves the flip area
 * by it.
 */
public class AdSplashOffsetListener implements SplashAdHostWrapper.SplashOffsetListener {
    private final AdSplashView view;

    public AdSplashOffsetListener(AdSplashView view) {
        this.view = view;
    }

    @Override
    public void onOffsetChanged(int offset) {
        view.offset = offset;
        SplashViewUtils.applyFlipAreaTopMargin(view.flipAreaView, offset);
    }
}
