package com.ximalaya.ting.android.adsdk.bridge;

import com.ximalaya.ting.android.adsdk.external.feedad.IExpressFeedAdProvider;
import com.ximalaya.ting.android.adsdk.external.feedad.IFeedAdProvider;

/**
 * Business-layer ads (BusinessSDK, BusinessProviderImpl): feed and express-feed providers.
 */
public interface IBusinessProvider {
    IFeedAdProvider getFeedAdProviderNoCache();

    IExpressFeedAdProvider getExpressFeedAdProvider();
}
