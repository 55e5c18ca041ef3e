package com.ximalaya.ting.android.adsdk.bridge;

import android.app.Activity;

/**
 * Told when the app as a whole goes to the foreground or the background.
 */
public interface AppStatusListener {

    void onAppGoToForeground(Activity activity);

    void onAppGoToBackground(Activity activity);
}
