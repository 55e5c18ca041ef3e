package com.ximalaya.ting.android.adsdk.splash;

import android.view.View;

/**
 * Click listener of the skip intercept view: it only takes the click, so it does not fall through
 * to the ad below.
 */
public class SkipAreaClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // 仅占用点击事件
    }
}
