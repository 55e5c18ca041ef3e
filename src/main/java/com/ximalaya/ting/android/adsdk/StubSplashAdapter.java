/*
 * A splash ad that wraps an AdModel but has no behavior of its own: it builds no view, ignores the
 * listeners given to it, reports mediation type 0, and answers false or null to every query.
 * Callers get a valid ISplashAd that never shows anything.
 */
package com.ximalaya.ting.android.adsdk;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.ximalaya.ting.android.adsdk.adapter.base.BaseAd;
import com.ximalaya.ting.android.adsdk.external.ISplashAd;
import com.ximalaya.ting.android.adsdk.external.fragment.IFragmentManager;
import com.ximalaya.ting.android.adsdk.response.AdModel;

import java.util.Map;

public final class StubSplashAdapter extends BaseAd<AdModel> implements ISplashAd {
    public StubSplashAdapter(AdModel adModel) {
        super(adModel);
        // Sets the inherited adModel field directly as well as passing the model to the superclass
        // constructor.
        this.adModel = adModel;
    }

    @Override
    public final View getFullScreenView(Drawable startUpdateDrawable, Drawable otherDrawable,
                                        IFragmentManager fragmentManager) {
        // Always null, so callers must cope with having no splash view.
        return null;
    }

    @Override
    public final void setSplashInteractionListener(IAdInteractionListener listener) {
    }

    @Override
    public final int getMediationType() {
        return 0;
    }

    @Override
    public final void setSplashUnitedAdListener(IUnitedAdListener listener) {
    }

    @Override
    public final boolean suggestFinishUseTranslationZ() {
        return false;
    }

    @Override
    public final boolean isUnitedAd() {
        return false;
    }

    @Override
    public final Map<String, Object> getOtherInfo() {
        // Returns null rather than an empty map.
        return null;
    }

    @Override
    public final boolean isManagerStyle() {
        return false;
    }

    @Override
    public final boolean isAdClickable() {
        return false;
    }
}
