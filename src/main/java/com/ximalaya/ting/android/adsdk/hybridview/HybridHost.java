package com.ximalaya.ting.android.adsdk.hybridview;

import android.app.Activity;
import android.content.Intent;

import com.ximalaya.ting.android.adsdk.hybridview.intercept.PermissionCallback;

import java.util.Set;

/**
 * The page that hosts a hybrid view (HybridFragment): its activity, listeners, JS bridge and the
 * intents it is asked to handle.
 */
public interface HybridHost {
    void toFinish();

    void requestPermissions(String[] permissions, PermissionCallback callback);

    Activity getPermissionActivity();

    void addHybridListener(HybridListener listener);

    void removeHybridListener(HybridListener listener);

    Set<HybridListener> getHybridListeners();

    boolean isAlive();

    Activity getHostActivity();

    JsBridge getJsBridge();

    PageListener getPageListener();

    IntentResult handleIntent(Intent intent);
}
