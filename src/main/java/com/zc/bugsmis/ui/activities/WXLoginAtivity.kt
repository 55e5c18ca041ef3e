/*
 * Runs the WeChat login: it registers the app with the WeChat SDK, sends an authorization request,
 * and finishes the login once an auth code comes back. processLogic calls regToWx first, which
 * matters because wxLogin force-unwraps api. The login button sends a SendAuth request only while
 * the user-agreement checkbox is ticked. The code then arrives separately on the LiveDataBus
 * "loginCode" channel and is passed to the view model. On success the home screen opens and this
 * activity finishes.
 */
package com.zc.bugsmis.ui.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.Observer
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zc.bugsmis.R
import com.zc.bugsmis.databinding.ActivityWxloginBinding
import com.zc.bugsmis.vm.VMWxLogin
import com.belvelia.zc.model_comm.base.BaseActivity
import com.belvelia.zc.model_comm.util.CommUtil
import com.belvelia.zc.model_comm.util.LiveDataBus

class WXLoginAtivity: BaseActivity<VMWxLogin, ActivityWxloginBinding>() {
    private var api: IWXAPI? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_wxlogin
    }

    override fun processLogic() {
        regToWx()
        mBinding?.apply {
            btnLogin.setOnClickListener{
                wxLogin()
            }
            userAgreement.setOnClickListener {
                startActivity(ProvisionActivity::class.java)
            }
        }
        // The auth code arrives later on this bus channel rather than from sendReq. An empty code
        // is ignored, so no progress dialog or login starts.
        LiveDataBus.get().with("loginCode",String::class.java)
            .observe(this, Observer {
                if(TextUtils.isEmpty(it)) return@Observer
                showProgress("正在登陆中")
                // The callback's boolean decides navigation. On false the progress dialog still
                // hides and the user stays here to try again.
                mViewModel?.startLogin(it) {
                    hideProgress()
                    Log.i(TAG, "initEvent: $it")
                    if(it){
                        startActivity(HomeActivity::class.java)
                        finish()
                    }
                }
            })
    }

    private fun regToWx() {
        api =  WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true)
        api?.registerApp("WX_APP_ID_PLACEHOLDER")
        // Registers the app again whenever WeChat broadcasts its refresh action, so the
        // registration made just above is renewed.
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // 将该app注册到微信
                api?.registerApp("WX_APP_ID_PLACEHOLDER")
            }
        }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
    }

    private fun wxLogin() {
        // checkBtn is read on every tap, so the gate follows the checkbox's current state.
        if(!checkBtn){
            CommUtil.ToastU.showToast("请先勾选用户协议！")
            return
        }
        Log.i(TAG, "wxLogin: start WXActivity")
        val req: SendAuth.Req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        // api is set by regToWx, which processLogic runs before any click listener is attached.
        api!!.sendReq(req)
    }

    override fun reLogin() {

    }

    val checkBtn: Boolean
        get() = mBinding?.checkboxUser!!.isChecked

    override fun findViewModelClass(): Class<VMWxLogin> = VMWxLogin::class.java

}
