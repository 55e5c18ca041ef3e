package com.ximalaya.ting.android.adsdk.download.install;

/** Told when the stored download records have been loaded. */
public interface InfoLoadCallback {
    void onLoaded();
}
