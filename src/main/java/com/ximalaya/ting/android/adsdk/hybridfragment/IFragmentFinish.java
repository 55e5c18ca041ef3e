package com.ximalaya.ting.android.adsdk.hybridfragment;

/**
 * Told when a HybridFragment's view goes away.
 */
public interface IFragmentFinish {
    void onFragmentFinish();
}
