package com.ximalaya.ting.android.adsdk.external.feedad;

import android.content.Context;

/**
 * Loads express feed ads for a slot and hands one out per list position.
 */
public interface IExpressFeedAdProvider {
    void loadExpressFeedAd(Context context, String adSlotId, boolean isRefresh, IFeedAdHandler feedAdHandler, IExpressFeedAdLoadCallBack loadCallBack);

    void onListScroll(boolean isScrolling);

    IExpressFeedAd insertExpressFeedAd(int position);
}
