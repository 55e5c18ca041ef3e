package com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig;

import android.app.Activity;

/**
 * What the host app tells the SDK about itself (SDKConfig.Builder.xmSelfConfig): user, cookie
 * parts, image loading, its OkHttpClient, web view user agent, top activity, channel, what is
 * playing, and a hook to take over ad jumps.
 * The landing-page hooks getHybridFragment(SimpleJumpModel) and jump(IHybridFragment) come with the
 * hybrid (landing page) part, which brings IHybridFragment.
 */
public interface IXmSelfConfig {

    String uid();

    String userToken();

    AdCookieParams getCookieParams();

    /**
     * @return the host's image loader, or null to let the SDK load images itself
     */
    IImageSource getImageSource();

    /**
     * @return the host's okhttp3.OkHttpClient, or null
     */
    Object getOkHttpClient();

    String getUAByWebView();

    Activity getTopActivity();

    String getAppChannel();

    long playingTrackId();

    long playingAlbumId();

    /**
     * @return true when the host handled the jump to url itself
     */
    boolean interceptorJump(String url, SimpleAdModel adModel);

    /**
     * @return the host's own landing-page fragment for the jump, or null for the SDK's HybridFragment
     */
    default IHybridFragment getHybridFragment(SimpleJumpModel jumpModel) {
        return null;
    }

    /**
     * @return true when the host showed the landing-page fragment itself; false opens the SDK's
     * AdHybridActivity
     */
    default boolean jump(IHybridFragment fragment) {
        return false;
    }
}
