package com.ximalaya.ting.android.adsdk.base.video;

/**
 * A VideoStateListener that handles the back key while its video shows; true = consumed.
 */
public interface VideoBackPressListener {
    boolean onBackPressed();
}
