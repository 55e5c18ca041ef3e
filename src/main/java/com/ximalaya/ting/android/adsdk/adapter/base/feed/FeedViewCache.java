/*
 * Keeps one renderer per ad id, choosing PictureFeedView or AnchorFeedView by the ad's template
 * type on the first request.
 */
package com.ximalaya.ting.android.adsdk.adapter.base.feed;

import com.ximalaya.ting.android.adsdk.response.AdModel;

import java.util.HashMap;

public final class FeedViewCache {

    public HashMap<Integer, FeedAdRendererBase> mFeedViewsByAdId = new HashMap<>();

    private void clearCache() {
        mFeedViewsByAdId.clear();
    }

    /**
     * A cached renderer is returned even if the ad's template type has since changed. Only 23805
     * maps to AnchorFeedView; every other value, listed or not, gets PictureFeedView.
     */
    private FeedAdRendererBase obtainFeedView(AdModel adModel) {
        int adId = adModel.getAdid();
        int tplType = adModel.templateType;
        FeedAdRendererBase view = mFeedViewsByAdId.get(adId);
        if (view != null) {
            return view;
        }
        FeedAdRendererBase feedAdRenderer;
        switch (tplType) {
        case 23803: {
            feedAdRenderer = new PictureFeedView();
            break;
        }
        case 23804: {
            feedAdRenderer = new PictureFeedView();
            break;
        }
        case 23805: {
            feedAdRenderer = new AnchorFeedView();
            break;
        }
        default: {
            feedAdRenderer = new PictureFeedView();
            break;
        }
        }
        mFeedViewsByAdId.put(adId, feedAdRenderer);
        return feedAdRenderer;
    }

}
