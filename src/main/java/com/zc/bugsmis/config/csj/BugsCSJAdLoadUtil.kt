/*
 * Loads one native express feed ad from the bytedance open ad SDK and shows it in a FrameLayout
 * passed in by the caller. loadSingleFeedAd builds the request and passes the first ad it gets
 * back to bindAdListener. bindAdListener attaches render callbacks, starts rendering and sets up
 * dislike handling through bindDislike. The container is the state they share: a successful render
 * replaces its children with the ad view, and a dislike choice empties it.
 */
package com.zc.bugsmis.config.csj

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.FilterWord
import com.bytedance.sdk.openadsdk.PersonalizationPrompt
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.belvelia.zc.model_comm.util.UIUtils

class BugsCSJAdLoadUtil {

    companion object {
        /**
         * Each call creates a new ad native instance and listener. An error or an empty ad list is
         * only logged and leaves the container as it was.
         */
        fun loadSingleFeedAd(activity: Activity, feedContainer: FrameLayout) {
            Log.i("TAG", "loadSingleFeedAd: ")
            val mTTAdNative = TTAdManagerHolder.get().createAdNative(activity)
            TTAdManagerHolder.get().requestPermissionIfNecessary(activity)
            // The accepted width is the screen width in dp minus 30, so a 360dp screen gives 330f.
            // The height is passed as 0f.
            val adSlot = AdSlot.Builder()
                    .setCodeId("YOUR_CSJ_FEED_CODE_ID")
                    .setAdCount(1)
                    .setExpressViewAcceptedSize((UIUtils.getScreenWidthDp(activity) - 6 * 5).toFloat(),0f)
                    .build()
            mTTAdNative.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String) {
                    Log.i("TAG", "loadNativeExpressAd onError: $message")
                }
                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                    if (ads.isEmpty()) {
                        Log.i("TAG", "on FeedAdLoaded: ad is null!")
                        return
                    }
                    Log.i("TAG", "onNativeExpressAdLoad: ads ${ads.size}")
                    // Only ads[0] is bound, and any further ads in the list are ignored.
                    bindAdListener(activity, ads[0], feedContainer)
                }

            })
        }

        internal fun bindAdListener(activity: Activity, ad: TTNativeExpressAd, feedContainer: FrameLayout) {
            Log.i("TAG", "bindAdListener: ad start ")
            ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                override fun onAdClicked(view: View, type: Int) {
                }

                override fun onAdShow(view: View, type: Int) {
                }

                override fun onRenderFail(view: View, msg: String, code: Int) {
                    Log.i("TAG", "onRenderFail: $msg code:$code")
                }

                override fun onRenderSuccess(view: View, width: Float, height: Float) {

                    Log.i("TAG", "onRenderSuccess: 渲染成功 ")
                    // Clearing first keeps a single ad view in the container, so a later
                    // successful render replaces an earlier one.
                    feedContainer.removeAllViews()
                    feedContainer.addView(ad.expressAdView)

                }
            })

            // The interaction listener is set before render() so render success or failure reaches
            // it. The container is filled only from onRenderSuccess, not at this point.
            ad.render()
            //设置dislike弹窗
            bindDislike(activity, feedContainer, ad, false)
            // For any interactionType other than 4, the method returns here after dislike setup.
            // Every download callback below is empty.
            if (ad.interactionType != 4) {
                return
            }
            //interactionType 为 4 时才设置下载监听
            ad.setDownloadListener(object : TTAppDownloadListener {
                override fun onIdle() {}
                override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {}
                override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {}
                override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {}
                override fun onInstalled(fileName: String, appName: String) {}
                override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {}
            })
        }

        /**
         * With customStyle true, a DislikeDialog built from the ad's dislike info is installed,
         * but only if it has at least one filter word; otherwise nothing is set. With false, the
         * SDK dislike callback is bound to activity.
         */
        private fun bindDislike(activity: Activity, feedContainer: FrameLayout, ad: TTNativeExpressAd, customStyle: Boolean) {
            if (customStyle) {
                //使用自定义样式
                val dislikeInfo = ad.dislikeInfo
                if (dislikeInfo == null || dislikeInfo.filterWords == null || dislikeInfo.filterWords.isEmpty()) {
                    return
                }
                val dislikeDialog = DislikeDialog(activity, dislikeInfo)
                dislikeDialog.setOnDislikeItemClick(object : DislikeDialog.OnDislikeItemClick {
                    override fun onItemClick(filterWord: FilterWord) {
                        //用户选择不喜欢原因后，移除广告展示

                        feedContainer.removeAllViews()
                    }
                })
                dislikeDialog.setOnPersonalizationPromptClick(object : DislikeDialog.OnPersonalizationPromptClick {
                    override fun onClick(promptInfo: PersonalizationPrompt) {
                    }
                })
                ad.setDislikeDialog(dislikeDialog)
                // This return stops the SDK dislike callback below from also being set when the
                // custom dialog was installed.
                return
            }
            ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                // Any chosen reason empties the whole container, and position, value and enforce
                // are not read.
                override fun onSelected(position: Int, value: String, enforce: Boolean) {
                    //用户选择不喜欢原因后，移除广告展示
                    feedContainer.removeAllViews()
                }

                override fun onCancel() {
                }

                override fun onShow() {}
            })
        }

    }






}
