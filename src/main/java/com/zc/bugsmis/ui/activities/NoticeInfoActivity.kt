package com.zc.bugsmis.ui.activities

import android.util.Log
import android.view.View
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.FilterWord
import com.bytedance.sdk.openadsdk.PersonalizationPrompt
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zc.bugsmis.R
import com.zc.bugsmis.application.CrossApp
import com.zc.bugsmis.config.csj.DislikeDialog
import com.zc.bugsmis.config.csj.TTAdManagerHolder
import com.zc.bugsmis.databinding.ActivityNoticeinfoBinding
import com.zc.bugsmis.model.NoticeInfoEntity
import com.zc.bugsmis.vm.VMNoticeInfo
import com.belvelia.zc.model_comm.base.BaseActivity
import com.belvelia.zc.model_comm.util.CommUtil

class NoticeInfoActivity : BaseActivity<VMNoticeInfo, ActivityNoticeinfoBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_noticeinfo
    }

    override fun processLogic() {
        // A default of -1 marks a missing extra, so an intent without "noticeId" shows a toast and
        // closes the screen before any ad or notice request is made.
        val noticeId = intent.getIntExtra("noticeId", -1)
         if (noticeId == -1) {
             CommUtil.ToastU.showToast("id错误")
             finish()
             return
         }
        setTopTitle("公告详情")
        // The ad request is started before the notice request and does not depend on it; an ad
        // failure is only logged and never blocks the notice.
        loadBannerAd()
        mViewModel?.getNoticeInfo(this, noticeId)
    }

    override fun reLogin() {
        // The login screen is started first and closeAllAct is called after it, so a new screen is
        // already launched when the open activities are closed.
        startActivity(WXLoginAtivity::class.java)
        CrossApp.get().closeAllAct()
    }

    fun freshUI(data: NoticeInfoEntity.DataBean) {
        // Appending an empty string turns a null field into the text "null" instead of failing,
        // while mBinding!! throws if the binding is absent.
        mBinding!!.title.setText(data.title + "")
        mBinding!!.createTime.setText(data.create_time + "")
        mBinding!!.content.setText(data.content + "")
    }

    override fun findViewModelClass(): Class<VMNoticeInfo> {
        return VMNoticeInfo::class.java
    }

    override fun onDestroy() {
        // The ad is destroyed before super.onDestroy, and clearing the field drops the last
        // reference this activity holds to it.
        mTTAd?.destroy()
        mTTAd = null
        super.onDestroy()
    }

    /**
     * Holds the banner being shown; it is set only in onNativeExpressAdLoad and is replaced each
     * time an ad loads.
     */
    var mTTAd: TTNativeExpressAd? = null

    /**
     * Builds a request for one express banner with an accepted size of 340 by 100 dp; the result
     * arrives later through the listener below.
     */
    private fun loadBannerAd() {
        //step2:创建TTAdNative对象,用于调用广告请求接口
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(this)
        //step3:(可选，强烈建议在合适的时机调用):申请部分权限，如read_phone_state,防止获取不了imei时候，下载类广告没有填充的问题。
        TTAdManagerHolder.get().requestPermissionIfNecessary(this)
        //step4:创建广告请求参数AdSlot,具体参数含义参考文档
        val adSlot = AdSlot.Builder()
            .setCodeId("YOUR_BANNER_CODE_ID")
            .setAdCount(1) //请求广告数量为1
            .setExpressViewAcceptedSize(340f, 100f) //期望模板广告view的size,单位dp
            .build()
        //step5:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                Log.i(TAG, "onError: code $code msg $message")
            }
            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                Log.i(TAG, "onNativeExpressAdLoad: ads $ads")
                // An empty list leaves bannerContainer untouched and mTTAd unchanged.
                if (ads.size == 0) {
                    return
                }
                Log.i(TAG, "onNativeExpressAdLoad: ads ${ads.size}")
                // Only the first ad is used, which matches the count of 1 set on the AdSlot.
                mTTAd = ads[0]
                // 30 * 1000 gives an interval of 30000 ms.
                mTTAd?.setSlideIntervalTime(30 * 1000)
                bindAdListener(mTTAd!!)
                // render comes after bindAdListener, so onRenderSuccess is already registered when
                // the rendered view is returned.
                mTTAd!!.render() //调用render开始渲染广告
            }
        })
    }

    /**
     * 绑定广告的展现监听事件,并接受相关事件通知
     */
    fun bindAdListener(ad: TTNativeExpressAd) {
        // Registers the interaction listener, then the default dislike handling, then a download
        // listener only for ads whose interactionType is 4.
        Log.i(TAG, "bindAdListener: ad.interactionType ${ad.interactionType}")
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {
                Log.i(TAG, "onAdClicked: ")
            }

            override fun onAdShow(view: View, type: Int) {
                Log.i(TAG, "onAdShow: ")
            }

            override fun onRenderFail(view: View, msg: String, code: Int) {
                Log.i(TAG, "onRenderFail: msg $msg code $code")
            }

            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                //返回view的宽高 单位 dp
                Log.i(TAG, "onRenderSuccess: msg ")
                // Clearing the container first means a second render success replaces the earlier
                // banner rather than stacking views.
                mBinding?.bannerContainer?.removeAllViews()
                mBinding?.bannerContainer?.addView(view)
            }
        })
        //dislike设置
        bindDislike(ad, false)
        //只有下载类广告需要下载监听
        if (ad.interactionType != 4) {
            // For any interactionType other than 4 the method ends here and no download listener
            // is attached.
            return
        }
        // Every download callback is empty, so download progress and results are not shown on
        // screen.
        ad.setDownloadListener(object : TTAppDownloadListener {
            override fun onIdle() {
            }

            override fun onDownloadActive(
                totalBytes: Long,
                currBytes: Long,
                fileName: String,
                appName: String
            ) {
            }

            override fun onDownloadPaused(
                totalBytes: Long,
                currBytes: Long,
                fileName: String,
                appName: String
            ) {
            }

            override fun onDownloadFailed(
                totalBytes: Long,
                currBytes: Long,
                fileName: String,
                appName: String
            ) {
            }

            override fun onInstalled(fileName: String, appName: String) {
            }

            override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {
            }
        })
    }

    /**
     * 设置广告的dislike弹窗
     * @param ad
     * @param customStyle 是否自定义样式
     */
    private fun bindDislike(ad: TTNativeExpressAd, customStyle: Boolean) {
        if (customStyle) {
            //使用自定义样式
            val dislikeInfo = ad.dislikeInfo
            // With no filter words the method returns without setting any dislike dialog or
            // callback on the ad.
            if (dislikeInfo == null || dislikeInfo.filterWords == null || dislikeInfo
                    .filterWords.isEmpty()
            ) {
                return
            }
            val dislikeDialog = DislikeDialog(
                this,
                dislikeInfo
            )
            dislikeDialog.setOnDislikeItemClick(object : DislikeDialog.OnDislikeItemClick {
                override fun onItemClick(filterWord: FilterWord) {
                    //屏蔽广告
                    mBinding?.bannerContainer?.removeAllViews()
                }
            })
            dislikeDialog.setOnPersonalizationPromptClick(object :
                DislikeDialog.OnPersonalizationPromptClick {
                override fun onClick(personalizationPrompt: PersonalizationPrompt?) {
                }
            })
            ad.setDislikeDialog(dislikeDialog)
        } else {
            //使用默认模板中默认dislike弹窗
            ad.setDislikeCallback(this, object : TTAdDislike.DislikeInteractionCallback {
                override fun onShow() {}
                override fun onSelected(position: Int, value: String, enforce: Boolean) {
                    // Any selection removes the banner, whatever the position, value or enforce
                    // flag.
                    mBinding?.bannerContainer?.removeAllViews()
                }

                override fun onCancel() {}
            })
        }
    }
}
