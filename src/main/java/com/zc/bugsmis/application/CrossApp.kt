package com.zc.bugsmis.application

import android.content.Context
import android.util.Log
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.SdkConfig
import com.lzy.okgo.OkGo
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.zc.bugsmis.config.csj.TTAdManagerHolder
import com.zc.bugsmis.config.ks.KsConstant
import com.zc.bugsmis.exp.CrashHandler
import com.zc.bugsmis.model.UserInfoBean
import com.zc.bugsmis.net.NetApis
import com.belvelia.zc.model_comm.BugsConstants
import com.belvelia.zc.model_comm.base.BaseApplication
import com.belvelia.zc.model_comm.model.BaseModel
import com.belvelia.zc.model_comm.net.HttpConstant
import com.belvelia.zc.model_comm.net.RetrofitManager
import com.belvelia.zc.model_comm.util.ConventRespUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The app: installs the crash log at start, and the third-party SDKs once the user has accepted
 * the agreement (initSdk) or granted the permissions the ads need (initKSSDK).
 */
class CrossApp : BaseApplication() {
    /** The signed-in user's profile, as the Mine tab last loaded it. */
    var userInfoBean: UserInfoBean.DataBean? = null

    /** The caller waiting for the result of a share to WeChat. */
    private var shareCallback: ((BaseModel?) -> Unit)? = null

    companion object {
        /** The app id registered with WeChat (the login screen registers the same). */
        const val WX_APP_ID = "WX_APP_ID_PLACEHOLDER"

        @JvmStatic
        fun get(): CrossApp = instance as CrossApp
    }

    override fun onCreate() {
        super.onCreate()
        CrashHandler.getInstance().init(this)
    }

    fun initSdk() {
        OkGo.getInstance().init(this)
        CommonRequest.getInstanse().init(this, BugsConstants.XMLY_APP_SECRET)
        CommonRequest.getInstanse().setAppkey(BugsConstants.XMLY_APP_KEY)
        CommonRequest.getInstanse().setPackid(packageName)
        TTAdManagerHolder.init(this)
    }

    fun initKSSDK(context: Context) {
        KsAdSDK.init(
            context, SdkConfig.Builder()
                .appId(KsConstant.KS_ID)
                .appName("虫虫")
                .showNotification(true)
                .debug(false)
                .build()
        )
    }

    /**
     * Shares the app's link to a WeChat chat. When WeChat reports the share done, the daily share
     * reward is claimed and handed to the callback (null when none was given).
     */
    fun sendUrlToWx(callback: (BaseModel?) -> Unit) {
        val api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true)
        api.registerApp(WX_APP_ID)
        val page = WXWebpageObject()
        page.webpageUrl = HttpConstant.BASE_URL
        val msg = WXMediaMessage(page)
        msg.title = "虫虫"
        msg.description = "听书、做任务，天天领福利"
        val req = SendMessageToWX.Req()
        req.transaction = "share" + System.currentTimeMillis()
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        shareCallback = callback
        Log.i(TAG, "sendUrlToWx: sent ${api.sendReq(req)}")
    }

    /** WeChat's answer to sendUrlToWx, from WXEntryActivity. */
    fun onWxShareResult(shared: Boolean) {
        val callback = shareCallback ?: return
        shareCallback = null
        if (!shared) return
        RetrofitManager.getRetrofit().create(NetApis::class.java).share()
            .enqueue(object : Callback<BaseModel> {
                override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                    val body = response.body()
                    if (ConventRespUtils.parResp(response.code().toString()) && body != null
                        && ConventRespUtils.parResp(body.code.toString()) && body.code == 200
                    ) {
                        callback(body)
                    } else {
                        callback(null)
                    }
                }

                override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                    callback(null)
                }
            })
    }
}
