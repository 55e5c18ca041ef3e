/*
 * Runs the launch screen. On first launch it shows a consent dialog for the user agreement and
 * privacy policy, and after consent, or on later launches, it initialises the SDK and posts a
 * delayed Handler message. That message decides whether to request runtime permissions, load a
 * splash ad or go straight on. Ads load on a background thread through KsAdSDK, and the ad view is
 * placed in the binding's `group` container. Ad end, skip, show error, load error and permission
 * denial each call getAndToMain, and progress between launches is kept in AppConfig flags
 * (isFirst, isGetPermission, lastQuestTime, splashAdIndex).
 */
package com.zc.bugsmis.ui.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsSplashScreenAd
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.NiceDialog
import com.shehuan.nicedialog.ViewConvertListener
import com.shehuan.nicedialog.ViewHolder
import com.tbruyelle.rxpermissions3.RxPermissions
import com.zc.bugsmis.R
import com.zc.bugsmis.application.CrossApp
import com.zc.bugsmis.config.ks.KsConstant
import com.zc.bugsmis.databinding.ActivitySplashBinding
import com.zc.bugsmis.vm.VMSplash
import com.belvelia.zc.model_comm.base.BaseActivity
import com.belvelia.zc.model_comm.util.AppConfig
import com.belvelia.zc.model_comm.util.CommUtil

/**
 * Launch screen whose flow begins in processLogic and ends when getAndToMain starts the next
 * screen and finishes this one.
 */
class SplashActivity : BaseActivity<VMSplash, ActivitySplashBinding>() {
    /**
     * Set to true by tencentAdlistener.onADPresent.
     */
    var onADPresent = false

    var splashAD: SplashAD? = null
    /**
     * Assigned from R.id.group when the Handler message runs, then passed to SplashAD.showAd in
     * onADLoaded.
     */
    var container: ViewGroup? = null
    /**
     * Passed as the fetch delay when fetchSplashAD builds a SplashAD; it stays 0 here.
     */
    var fetchDelay = 0
    var count = 0

    /**
     * Receives the message that checkBuild sends after 1500 ms. It routes to one of three
     * outcomes: the permission request, ad loading, or the main screen.
     */
    @SuppressLint("HandlerLeak")
    var handelr: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Looked up here rather than at field setup, because the view hierarchy only exists
            // once the activity has set its layout.
            container = findViewById(R.id.group)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Without a stored grant, permissions are asked again only after 172800000 ms (48
                // hours) since lastQuestTime. The return leaves the rest of the flow to the
                // permission callback.
                if (!AppConfig.isGetPermission.get()) {
                    //当系统为6.0以上时，需要申请权限

                    //未获得权限且距上次申请已超过两天
                    if (System.currentTimeMillis() - AppConfig.lastQuestTime.get()!! >= 172800000L) {
                        checkAndRequestPermission()
                        return
                    }
                }

                // This branch is reached when the grant flag is set or the retry window has not
                // passed. Without a grant, no ad is loaded and the app moves on.
                if (AppConfig.isGetPermission.get()) {
                    CrossApp.get().initKSSDK(CrossApp.get())
                    requestAd()
                } else {
                    getAndToMain()
                }

            } else {
                //6.0以下不需要，则直接加载
                CrossApp.get().initKSSDK(CrossApp.get())
                // Below API 23, permissions are granted at install time, so the SDK is initialised
                // and an ad requested without any check.
                requestAd()
            }

        }
    }

    /**
     * Listener for the SplashAD path. Dismissal and a failed fetch both lead to the main screen,
     * while a successful load shows the ad in container.
     */
    var tencentAdlistener: SplashADListener = object : SplashADListener {
        override fun onADDismissed() {
            Log.i(TAG, "onADDismissed: ")
            getAndToMain()
        }

        override fun onNoAD(p0: AdError?) {
            Log.i(TAG, "onNoAD: code ${p0?.errorCode} msg ${p0?.errorMsg} count ${count}")
            getAndToMain()
        }

        override fun onADPresent() {
            Log.i(TAG, "onADPresent: ")
            this@SplashActivity.onADPresent = true
        }

        override fun onADClicked() {
            Log.i(TAG, "onADClicked: ")
        }

        override fun onADTick(p0: Long) {
            Log.i(TAG, "onADTick: ")
        }

        override fun onADExposure() {
            Log.i(TAG, "onADExposure: ")
        }

        override fun onADLoaded(p0: Long) {
            Log.i(TAG, "onADLoaded: ")
            // fetchSplashAD only fetches, so the ad is displayed here once the load has finished.
            splashAD!!.showAd(container)
        }

    }

    /**
     * 判断是否首次启动
     */
    private fun checkIsFirst() {
        // A true isFirst means consent has not yet been given. It stays true until the agree
        // button is tapped.
        val isFirst = AppConfig.isFirst.get()!!
        if (isFirst) {
            //显示用户隐私协议
            showProvision()
        } else {
            checkBuild()
        }
    }

    /**
     * 显示是否同意协议
     */
    fun showProvision() {
        // The dialog cannot be dismissed by back or outside taps. Cancel only closes it, without
        // starting any later step.
        val provisionDialog = NiceDialog.init()
            .setLayoutId(R.layout.layout_dialog_provison)    //设置dialog布局文件
        provisionDialog.setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                    val textView = holder.getView<TextView>(R.id.tv_content)
                    val content =
                        "请您务必审慎阅读、充分理解“用户协议”和“隐私政策”各条款，包括但不限于：为了向您提供交易相关基本功能，我们会收集、使用必要的信息。你可阅读《用户协议》和《隐私政策》了解详细信息。如您同意，请点击“同意”接受我们的服务。"

                    val ssb = SpannableStringBuilder()
                    ssb.append(content)
                    val indexKey = content.indexOf("《")
                    val click1 = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            val intent = Intent(this@SplashActivity, ProvisionActivity::class.java)
                            intent.putExtra("provisionType", 0)
                            startActivity(intent)
                        }
                    }
                    // The first "《" starts "《用户协议》", which is 6 characters, so the span covers the
                    // title and its brackets and opens ProvisionActivity with type 0.
                    ssb.setSpan(click1, indexKey, indexKey + 6, 0)
                    val indexValue = content.lastIndexOf("《")
                    val click2 = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            val intent = Intent(this@SplashActivity, ProvisionActivity::class.java)
                            intent.putExtra("provisionType", 1)
                            startActivity(intent)
                        }
                    }
                    // The last "《" starts "《隐私政策》", also 6 characters, which opens
                    // ProvisionActivity with type 1.
                    ssb.setSpan(click2, indexValue, indexValue + 6, 0)
                    // Without LinkMovementMethod the TextView would not deliver taps to the
                    // ClickableSpans.
                    textView.movementMethod = LinkMovementMethod.getInstance()
                    textView.setText(ssb, TextView.BufferType.SPANNABLE)
                    holder.getView<View>(R.id.tv_cancel).setOnClickListener {
                        dialog.dismiss()
                    }
                    holder.getView<View>(R.id.tv_ack).setOnClickListener {
                        //点击认可协议的时候，就标志不再需要显示不再显示该弹窗
                        AppConfig.isFirst.put(false)
                        dialog.dismiss()
                        // Consent is stored before continuing, so later launches skip the dialog
                        // and go straight to checkBuild.
                        checkBuild()
                    }
                }
            })
            .setMargin(20)
            .show(supportFragmentManager)
        provisionDialog.setCancelable(false)
        provisionDialog.setOutCancel(false)
    }

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        // The timestamp is written before asking, so the 48-hour retry window counts from this
        // request whatever the user answers.
        AppConfig.lastQuestTime.put(System.currentTimeMillis())
        // rxPermissions emits a single boolean for all four permissions, true only when every one
        // is granted.
        val rxPermission = RxPermissions(this)
        rxPermission.request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
        ).subscribe { permission ->
            if (permission) {
                // 用户已经同意该权限
                CrossApp.get().initKSSDK(CrossApp.get())
                requestAd()
                // The grant flag is stored only when the single result is true. A denial shows
                // the toast, leaves the flag false and goes on to the main screen.
                AppConfig.isGetPermission.put(true)
            } else {
                // The toast warns that missing permissions will affect the user's earnings.
                CommUtil.ToastU.showToast("缺少必要权限将影响您的收益获取")
                getAndToMain()
            }
        }
    }

    /**
     * Runs after consent or on a later launch. SDK setup starts first, then the permission and ad
     * decision follows 1500 ms later through handelr.
     */
    private fun checkBuild() {
        CrossApp.get().initSdk()
        handelr.sendEmptyMessageDelayed(1, 1500)
    }

    /**
     * Runs off the main thread after a 1 s pause. It loads the ad and advances splashAdIndex.
     */
    private fun requestAd() {
        Thread {
            Thread.sleep(1000)
            // The stored index modulo 2 gives 0 or 1. For a stored 3, adidx is 1 and 2 is written
            // back; next launch 2 % 2 is 0 and 1 is written, so the stored value alternates.
            var adidx = AppConfig.splashAdIndex.get()!! % 2
            Log.i(TAG, "processLogic: adindex " + adidx)
            requestKsAd()
            Log.i(TAG, "processLogic: index++ " + (adidx + 1))
            if (adidx + 1 == 6) adidx = -1
            AppConfig.splashAdIndex.put(adidx + 1)
        }.start()
    }

    /**
     * 获取开屏广告
     */
    fun getSplashAd(
        activity: Activity?,
        posId: String?,
        adListener: SplashADListener?,
        fetchDelay: Int?,
        token: String
    ): SplashAD? {
        // A non-empty token selects the bidding constructor of SplashAD, and an empty one the
        // plain constructor. A null fetchDelay becomes 0.
        Log.d("TAG", "getSplashAd: BiddingToken $token")
        //使用bidding进入流程token不为空
        splashAD = if (!TextUtils.isEmpty(token)) {
            // 拉取开屏广告的逻辑，与普通开屏广告无二
            SplashAD(
                activity, posId, adListener, fetchDelay ?: 0, token
            )
        } else {
            // 正常展示开屏广告的逻辑，即通常形式的调用
            SplashAD(activity, posId, adListener, fetchDelay ?: 0)
        }
        splashAD!!.setDeveloperLogo(0)
        return splashAD
    }

    var fetchSplashADTime: Long = 0
    /**
     * Records the start time and fetches without showing. Display happens later in the listener's
     * onADLoaded.
     */
    private fun fetchSplashAD(
        activity: Activity,
        adContainer: ViewGroup,
        posId: String,
        adListener: SplashADListener
    ) {
        fetchSplashADTime = System.currentTimeMillis()
        splashAD = getSplashAd(activity, posId, adListener, fetchDelay, "")
        splashAD?.fetchAdOnly()
    }

    /**
     * Builds a scene from KsConstant.KS_Splash_Key with the mini window turned off. When the load
     * manager is null, no request is made.
     */
    fun requestKsAd() {
        var splashScene: KsScene? = null
        splashScene = KsScene.Builder(KsConstant.KS_Splash_Key).needShowMiniWindow(false).build()
        Log.i(TAG, "requestKsAd: scene " + false)

        if (KsAdSDK.getLoadManager() != null) {
            KsAdSDK.getLoadManager()
                .loadSplashScreenAd(splashScene, object : KsLoadManager.SplashScreenAdListener {
                    // A load failure goes straight on to the main screen.
                    override fun onError(code: Int, msg: String) {
                        Log.i(TAG, "onError: msg " + msg)
                        getAndToMain()
                    }

                    override fun onRequestResult(adNumber: Int) {
                        Log.i(TAG, "onRequestResult: adNumber $adNumber")
                    }

                    override fun onSplashScreenAdLoad(ad: KsSplashScreenAd?) {
                        Log.i(TAG, "onSplashScreenAdLoad: p0 " + ad)
                        // Only a non-null ad is added to the screen. onRequestResult only logs.
                        if (ad != null) {
                            addView(ad)
                        }
                    }
                })
        }
    }

    /**
     * Gets the ad's view with a listener where end, skip and show errors lead on to the main
     * screen. Clicks and download-dialog events are ignored.
     */
    private fun addView(splashScreenAd: KsSplashScreenAd) {
        //返回开屏广告View
        var splashView = splashScreenAd.getView(this, object :
            KsSplashScreenAd.SplashScreenAdInteractionListener {
            override fun onAdClicked() {
            }

            override fun onAdShowStart() {

            }

            override fun onAdShowEnd() {
                getAndToMain()
            }

            override fun onAdShowError(code: Int, extra: String) {
                getAndToMain()
            }

            override fun onSkippedAd() {
                getAndToMain()
            }

            override fun onDownloadTipsDialogShow() {

            }

            override fun onDownloadTipsDialogDismiss() {

            }

            override fun onDownloadTipsDialogCancel() {

            }

        })

        // The view is already built, but it is not attached when the activity is finishing.
        if (isFinishing) {
            return
        }
        val binding = mBinding
        //开发者用于承载SplashView的容器
        val container = binding?.group!!
        // Clears the container so the ad view is its only child.
        container.removeAllViews()
        //将返回的SplashView添加到开屏广告container中
        splashView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        container.addView(splashView)
    }

    /**
     * The stored Login flag picks HomeActivity or WXLoginAtivity. finish() removes the splash from
     * the back stack, so Back does not return to it.
     */
    private fun getAndToMain() {
        if (AppConfig.Login.get()!!) {
            startActivity(Intent(this, HomeActivity::class.java))
        } else {
            startActivity(Intent(this, WXLoginAtivity::class.java))
        }
        finish()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    /**
     * Entry point of the launch flow, called by BaseActivity.
     */
    override fun processLogic() {
        checkIsFirst()
    }

    /**
     * Opens the login screen and then calls CrossApp.logOut.
     */
    override fun reLogin() {
        startActivity(WXLoginAtivity::class.java)
        CrossApp.get().logOut()
    }

    override fun findViewModelClass(): Class<VMSplash>? {
        return VMSplash::class.java
    }


    /**
     * Drops the pending delayed message, so the routing in handelr does not run after the activity
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        handelr.removeCallbacksAndMessages(null)
    }
}
