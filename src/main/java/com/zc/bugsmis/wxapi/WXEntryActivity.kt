package com.zc.bugsmis.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zc.bugsmis.application.CrossApp
import com.belvelia.zc.model_comm.util.LiveDataBus

/**
 * WeChat answers the app here (the SDK fixes this class name): a sign-in hands its code to the
 * login screen on "loginCode", a share reports its result to CrossApp.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    private val TAG = "WXEntryActivity"
    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, CrossApp.WX_APP_ID, false)
        api?.handleIntent(intent, this)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api?.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        Log.i(TAG, "onResp: type ${resp?.type} errCode ${resp?.errCode}")
        when (resp) {
            is SendAuth.Resp -> if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                LiveDataBus.get().with("loginCode").postValue(resp.code)
            }
            is SendMessageToWX.Resp -> CrossApp.get().onWxShareResult(resp.errCode == BaseResp.ErrCode.ERR_OK)
        }
    }
}
