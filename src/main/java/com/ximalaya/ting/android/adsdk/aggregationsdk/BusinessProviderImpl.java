/*
 * Hands out feed ad providers: each call builds a fresh FeedAdProvider or ExpressFeedAdProvider,
 * so callers never share a provider instance or its state.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk;

import com.ximalaya.ting.android.adsdk.aggregationsdk.feed.ExpressFeedAdProvider;
import com.ximalaya.ting.android.adsdk.aggregationsdk.feed.FeedAdProvider;
import com.ximalaya.ting.android.adsdk.bridge.IBusinessProvider;
import com.ximalaya.ting.android.adsdk.external.feedad.IExpressFeedAdProvider;
import com.ximalaya.ting.android.adsdk.external.feedad.IFeedAdProvider;

public class BusinessProviderImpl implements IBusinessProvider {

    @Override
    public IFeedAdProvider getFeedAdProviderNoCache() {
        return new FeedAdProvider();
    }

    @Override
    public IExpressFeedAdProvider getExpressFeedAdProvider() {
        return new ExpressFeedAdProvider();
    }
}
