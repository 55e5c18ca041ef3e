/*
 * Sends a WeChat login code through Retrofit and reports the result asynchronously through a
 * BaseCallBack<Boolean>. The response must pass checks in order: the HTTP code via
 * ConventRespUtils, a successful reply with a body, the body code via ConventRespUtils, and
 * finally a body code of exactly 200. Any failed check shows a toast and reports false. Only a
 * reply that passes all of them saves the token and login flag, and then reports true.
 */
package com.zc.bugsmis.vm

import android.util.Log

import com.zc.bugsmis.net.NetApis
import com.belvelia.zc.model_comm.base.BaseViewModel
import com.belvelia.zc.model_comm.callbacks.BaseCallBack
import com.belvelia.zc.model_comm.model.BaseModel
import com.belvelia.zc.model_comm.net.RetrofitManager
import com.belvelia.zc.model_comm.net.RqtWxLoginBean
import com.belvelia.zc.model_comm.util.AppConfig
import com.belvelia.zc.model_comm.util.CommUtil
import com.belvelia.zc.model_comm.util.ConventRespUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VMWxLogin : BaseViewModel() {

    /**
     *  @desc : 开始WX登录
     */
    fun startLogin(code: String, callback: BaseCallBack<Boolean>){
        // A NetApis proxy is created on each call, and enqueue runs the request off the caller's
        // thread, delivering the outcome to the callback below.
        RetrofitManager.getRetrofit().create(   // 传入我们请求的网络接口
            NetApis::class.java
        ).loginWx(RqtWxLoginBean(code))
            .enqueue(object : Callback<BaseModel> {
                override fun onResponse(
                    call: Call<BaseModel>,
                    response: Response<BaseModel>,
                ) {
                    // If the HTTP status is rejected, the body is never read.
                    if (!ConventRespUtils.parResp(response.code().toString())) {
                        CommUtil.ToastU.showToast("失败")
                        callback.callBack(false)
                        return
                    }
                    if (!(response.isSuccessful && response.body() != null)) {
                        CommUtil.ToastU.showToast("登录失败")
                        callback.callBack(false)
                        return
                    }
                    Log.i(TAG, "onResponse: start login ${response.body()}")
                    // A body code rejected here shows the server's own message instead of a fixed
                    // text.
                    if (!ConventRespUtils.parResp(
                            response.body()!!.code.toString()
                        )
                    ) {
                        CommUtil.ToastU.showToast(response.body()!!.message)
                        callback.callBack(false)
                        return
                    }
                    // A code that parResp accepts but that is not 200 still ends as a failed
                    // login.
                    if (response.body() != null && response.body()!!.code == 200) {
                        // The token and login flag are stored before the callback fires, so it
                        // can rely on them.
                        Log.i(TAG, "onResponse: token ${response.body()?.data}")
                        AppConfig.Token.put(response.body()?.data)
                        AppConfig.Login.put(true)
                        callback.callBack(true)
                    } else {
                        CommUtil.ToastU.showToast("登录失败")
                        callback.callBack(false)
                    }
                }

                //连接异常
                override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                    // Network or conversion failures report false, the same result a caller gets
                    // for a rejected login.
                    Log.i(TAG, "onFailure: error $t")
                    callback.callBack(false)
                    CommUtil.ToastU.showToast("连接异常！")
                }
            })


    }
}
