package com.ximalaya.ting.android.adsdk.bridge;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Delegate that gives ADActivity its behaviour; ADActivity forwards its lifecycle to it.
 */
public interface IActivity {

    void onBeforeCreate(Bundle savedInstanceState);

    void onAfterCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onConfigurationChanged(Configuration newConfig);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * @return true when the delegate consumed the back press
     */
    boolean onBackPressedDelegate();
}
