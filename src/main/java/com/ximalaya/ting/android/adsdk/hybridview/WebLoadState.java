package com.ximalaya.ting.android.adsdk.hybridview;

import android.net.Uri;

/**
 * Load events of the page in a hybrid view (HybridFragment implements it).
 */
public interface WebLoadState {
    void onUrlLoadSuccess(String url);

    void onUrlLoadError(Uri uri);

    void onShouldOverrideUrlLoading(String url);
}
