package com.ximalaya.ting.android.adsdk.bridge.inner.rtb;

import android.content.Context;

/**
 * Supplies the server-to-server RTB token sent with ad requests.
 */
public interface ISdkRtbTokenImpl {

    /**
     * @return the token for this mixed mode and ad type, or null/empty when there is none
     */
    String getToken(Context context, String mixedMode, int adType);

    boolean isSupportRtbAdType(int adType);
}
