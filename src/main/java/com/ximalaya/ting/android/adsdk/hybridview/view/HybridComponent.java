package com.ximalaya.ting.android.adsdk.hybridview.view;

/**
 * Marks the parts a hybrid page is made of (the hybrid view and its loading/error views).
 */
public interface HybridComponent {
}
