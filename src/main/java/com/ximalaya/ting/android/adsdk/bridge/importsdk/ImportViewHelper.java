package com.ximalaya.ting.android.adsdk.bridge.importsdk;

import android.content.Context;

import com.ximalaya.ting.android.adsdk.view.AdLottieAnimationView;

/**
 * Creates views the splash code needs from outside libraries.
 */
public final class ImportViewHelper {

    private ImportViewHelper() {
    }

    /** A new Lottie view, or null when it can't be created (no context, Lottie failing). */
    public static ILottieAnimationView getLottieAnimationView(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return new AdLottieAnimationView(context);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
