package com.ximalaya.ting.android.adsdk.splash;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.view.CanInterceptView;

/**
 * Intercept rule of the skip area: for hot-zone types 4 and 6 on an ordinary (not special) splash
 * ad, a touch inside the given view's hit rect is taken by the intercept view.
 */
public class SkipAreaTouchInterceptor implements CanInterceptView.TouchInterceptor {
    private final AdModel ad;
    private final ViewGroup area;
    private final Rect rect = new Rect();

    public SkipAreaTouchInterceptor(AdModel ad, ViewGroup area) {
        this.ad = ad;
        this.area = area;
    }

    @Override
    public boolean intercept(MotionEvent event) {
        if (ad == null || area == null || (ad.hotZoneType != 4 && ad.hotZoneType != 6) || SplashViewUtils.isSpecialSplashAd(ad)) {
            return false;
        }
        area.getHitRect(rect);
        return rect.contains((int) event.getX(), (int) event.getY());
    }
}
