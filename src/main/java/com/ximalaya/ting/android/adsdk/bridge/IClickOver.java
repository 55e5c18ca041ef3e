package com.ximalaya.ting.android.adsdk.bridge;

/**
 * Told how an ad click ended.
 */
public interface IClickOver {

    void clickOver(boolean success);
}
