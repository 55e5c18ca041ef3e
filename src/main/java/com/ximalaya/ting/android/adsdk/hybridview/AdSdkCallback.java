package com.ximalaya.ting.android.adsdk.hybridview;

import android.widget.ImageView;

/**
 * Callback handed to AdSdkContext.init: loads an image url into a view for the hybrid pages
 * (DefaultTitleView menu icons); XmAdSdk implements it over the host's image source.
 */
public interface AdSdkCallback {
    void loadImage(ImageView imageView, String url);
}
