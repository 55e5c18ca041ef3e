package com.ximalaya.ting.android.adsdk.external;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.ximalaya.ting.android.adsdk.external.fragment.IFragmentManager;

import java.util.Map;

/**
 * A loaded splash ad, shown through the view getFullScreenView returns.
 */
public interface ISplashAd extends IBaseAd {

    /**
     * @param drawable           the host's start-up picture shown under the ad
     * @param backgroundDrawable the host's background
     * @param fragmentManager    gives the host's FragmentManager for ads that show fragments
     */
    View getFullScreenView(Drawable drawable, Drawable backgroundDrawable, IFragmentManager fragmentManager);

    void setSplashInteractionListener(IAdInteractionListener listener);

    void setSplashUnitedAdListener(IUnitedAdListener listener);

    boolean suggestFinishUseTranslationZ();

    /**
     * @return true when the splash continues into an ad on the host's first screen
     */
    boolean isUnitedAd();

    Map<String, Object> getOtherInfo();

    interface IAdInteractionListener {

        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onAdTimeOver();
    }

    /**
     * For a united ad: where the splash shrinks to on the host's screen, and the animation's ends.
     */
    interface IUnitedAdListener {

        /**
         * @return the target rectangle on screen (left, top, right, bottom)
         */
        int[] getUnitZoomRect();

        void onUnitedAnimationBegin();

        void onUnitedAnimationEnd();
    }
}
