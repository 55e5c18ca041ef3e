/*
 * A feed ad the SDK draws itself. The host calls bindExpressAdToView with its container and a
 * listener, and that listener then hears of the ad being shown, clicked or closed, or of a failed
 * render; getOtherInfo gives extra string data.
 */
package com.ximalaya.ting.android.adsdk.external.feedad;

import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.adsdk.external.INativeAd;

import java.util.Map;

/**
 * A feed ad the SDK renders itself into the host's container.
 */
public interface IExpressFeedAd {
    void bindExpressAdToView(ViewGroup parentContainer, IExpressAdInteractionListener adInteractionListener);

    Map<String, String> getOtherInfo();

    interface IExpressAdInteractionListener {
        void onAdShow(INativeAd ad);

        void onAdClicked(View view, INativeAd ad, boolean isAutoClick);

        void onAdClose();

        void onAdRenderFail();
    }
}
