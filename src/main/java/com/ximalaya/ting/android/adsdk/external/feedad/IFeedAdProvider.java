package com.ximalaya.ting.android.adsdk.external.feedad;

import android.content.Context;

/**
 * Loads feed ads for a slot and hands one out per list position.
 */
public interface IFeedAdProvider {
    void loadFeedAd(Context context, String adSlotId, boolean isRefresh, IFeedAdHandler feedAdHandler, IFeedAdLoadCallBack loadCallBack);

    void onListScroll(boolean isScrolling);

    boolean onAdSetDataToView(IFeedAd feedAd);

    IFeedAd insertFeedAd(int position);
}
