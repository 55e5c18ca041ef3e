package com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig;

import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterModel;

/**
 * Self config of a host that is the main audio app: its cookie, its ad play version and the jumps
 * it performs itself (getJumpStrategy).
 */
public interface IMainAppSelfConfig extends IXmSelfConfig {

    String getCookieForMainApp();

    String adPlayVersion();

    IJumpStrategy getJumpStrategy();

    interface IJumpStrategy {
        void iVClick(SimpleJumpModel jumpModel);

        void jumpToGameBundle(String realLink, SimpleAdModel adModel);

        void jumpToSearchBrandAd(String name);

        void jumpNativeWebViewClick(AdSDKAdapterModel model, AnchorAlbumAd anchorAlbumAd);

        /** @return true when the host opened its own download list */
        boolean jumpToDownloadListPage();
    }
}
