/*
 * Requests feed ads for one placement through KsAdSDK and shows a single returned ad inside the
 * given container. loadSingleFeedAd builds a scene and hands it to the SDK load manager. Results
 * arrive later in the listener: errors and empty results are only logged, and the first non-null
 * ad is rendered. That ad's dislike callback clears the container again.
 */
package com.zc.bugsmis.config.ks

import android.util.Log
import android.widget.FrameLayout
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsFeedAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene

/**
 * 快手信息流广告
 */
class BugsKsAdLoadUtil {
    companion object {
        const val TAG = "BugsKsAdLoadUtil"

        /**
         * 加载一个信息流广告
         * @param posId 广告位id
         * @param feedContainer 广告容器
         */
        fun loadSingleFeedAd(posId: Long, feedContainer: FrameLayout) {
            // Five ads are requested, but only the first non-null one is ever displayed and the
            // rest are dropped.
            val ksScene = KsScene.Builder(posId)
                .adNum(5) // 请求广告数量
                .build()
            val loadManager = KsAdSDK.getLoadManager()
            loadManager.loadFeedAd(ksScene, object : KsLoadManager.FeedAdListener {
                override fun onError(code: Int, msg: String) {
                    Log.i(TAG, "onError: 快手信息流广告失败 msg $msg")
                }

                override fun onFeedAdLoad(adList: List<KsFeedAd?>?) {
                    // Both the list and its entries are nullable, so a null list, an empty list
                    // and null entries each lead to no view being added.
                    if (adList.isNullOrEmpty()) {
                        Log.i(TAG, "onFeedAdLoad: 快手信息流广告加载为空")
                        return
                    }
                    for (ad in adList) {
                        if (null != ad) {
                            // this ad for feed ad render
                            feedContainer.removeAllViews()
                            // The container is cleared just before this, so it holds only this
                            // ad's view and any earlier content is replaced.
                            feedContainer.addView(ad.getFeedView(feedContainer.context))
                            // set interact listener
                            ad.setAdInteractionListener(object : KsFeedAd.AdInteractionListener {
                                override fun onAdClicked() {}
                                override fun onAdShow() {}
                                // Clears every child of the container, not only the ad view.
                                override fun onDislikeClicked() {
                                    //关闭
                                    feedContainer.removeAllViews()
                                }

                                override fun onDownloadTipsDialogShow() {}
                                override fun onDownloadTipsDialogDismiss() {}
                            })
                            // Stops after the first shown ad; for a list [null, A, B], only A is
                            // rendered.
                            break
                        }
                    }
                }
            })
        }
    }

}
