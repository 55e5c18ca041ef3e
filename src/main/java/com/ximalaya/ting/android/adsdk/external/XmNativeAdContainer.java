package com.ximalaya.ting.android.adsdk.external;

import android.content.Context;
import android.util.AttributeSet;

import com.ximalaya.ting.android.adsdk.bridge.viewcheck.AdCheckView;

/**
 * The container a native ad view must sit in: it watches its own visibility (AdCheckView) and
 * tells the ad when it counts as shown.
 */
public class XmNativeAdContainer extends AdCheckView {
    public XmNativeAdContainer(Context context) {
        super(context);
    }

    public XmNativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XmNativeAdContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
