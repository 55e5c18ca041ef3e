/*
 * Binds an invitation string through a Retrofit request and hands the parsed BaseModel body to a
 * BaseCallBack. Each outcome in onResponse and onFailure invokes the callback exactly once, with
 * the body on success and null otherwise, and a toast on every null path.
 */
package com.zc.bugsmis.vm

import android.util.Log

import com.zc.bugsmis.net.NetApis
import com.belvelia.zc.model_comm.base.BaseViewModel
import com.belvelia.zc.model_comm.callbacks.BaseCallBack
import com.belvelia.zc.model_comm.model.BaseModel
import com.belvelia.zc.model_comm.net.RetrofitManager
import com.belvelia.zc.model_comm.util.CommUtil
import com.belvelia.zc.model_comm.util.ConventRespUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VMFillInviter : BaseViewModel() {
    fun bindInvitation(invitation: String, callback: BaseCallBack<BaseModel?>) {
        // The invitation is passed to NetApis.bindInvitation as given, with no validation here.
        RetrofitManager.getRetrofit().create(NetApis::class.java).bindInvitation(invitation)
            .enqueue(object : Callback<BaseModel?> {
                override fun onResponse(call: Call<BaseModel?>, response: Response<BaseModel?>) {
                    if (!ConventRespUtils.parResp(response.code().toString())) {
                        CommUtil.ToastU.showToast("失败")
                        callback.callBack(null)
                        return
                    }
                    if (response.isSuccessful && response.body() != null) {
                        Log.i(TAG, "onResponse:bindInvitation " + response.body())
                        // A body code rejected by parResp toasts the server's message rather than
                        // the generic failure text.
                        if (!ConventRespUtils.parResp(response.body()!!.code.toString())) {
                            CommUtil.ToastU.showToast(response.body()!!.message)
                            callback.callBack(null)
                            return
                        }
                        // The body is handed over only when its code is exactly 200; an accepted
                        // code other than 200 drops to the generic toast and null.
                        if (response.body() != null && response.body()!!.code == 200) {
                            callback.callBack(response.body())
                            return
                        }
                    }
                    CommUtil.ToastU.showToast("失败")
                    callback.callBack(null)
                }

                override fun onFailure(call: Call<BaseModel?>, t: Throwable) {
                    CommUtil.ToastU.showToast("bindInvitation 链接失败" + t.message)
                    callback.callBack(null)
                }
            })
    }
}
