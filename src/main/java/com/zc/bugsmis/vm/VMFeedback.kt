/*
 * Submits a feedback request through Retrofit and reports the outcome to a BaseCallBack as true or
 * false. The status code and then the body code are checked with ConventRespUtils.parResp, and
 * only a body code of 200 counts as success.
 */
package com.zc.bugsmis.vm

import android.util.Log

import com.zc.bugsmis.net.NetApis
import com.zc.bugsmis.net.RqtFeedbackBean
import com.belvelia.zc.model_comm.base.BaseViewModel
import com.belvelia.zc.model_comm.callbacks.BaseCallBack
import com.belvelia.zc.model_comm.model.BaseModel
import com.belvelia.zc.model_comm.net.RetrofitManager
import com.belvelia.zc.model_comm.util.CommUtil
import com.belvelia.zc.model_comm.util.ConventRespUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VMFeedback : BaseViewModel() {
    fun feedback(feedbackBean: RqtFeedbackBean, callback: BaseCallBack<Boolean?>) {
        RetrofitManager.getRetrofit().create(NetApis::class.java).feedback(feedbackBean)
            .enqueue(object : Callback<BaseModel?> {
                override fun onResponse(call: Call<BaseModel?>, response: Response<BaseModel?>) {
                    // A status rejected by parResp only shows a toast and returns, so the callback
                    // is not invoked on this path, unlike the later failures which pass false.
                    if (!ConventRespUtils.parResp(response.code().toString())) {
                        CommUtil.ToastU.showToast("失败")
                        return
                    }
                    if (response.isSuccessful && response.body() != null) {
                        Log.i(TAG, "onResponse: start login " + response.body())
                        if (!ConventRespUtils.parResp(response.body()!!.code.toString())) {
                            CommUtil.ToastU.showToast(response.body()!!.message)
                            callback.callBack(false)
                            return
                        }
                        if (response.body() != null && response.body()!!.code == 200) {
                            // Success is reported only for body code 200; another code that
                            // parResp accepts falls through to the failure toast and false.
                            callback.callBack(true)
                            CommUtil.ToastU.showToast("反馈成功")
                            return
                        }
                    }
                    CommUtil.ToastU.showToast("反馈失败")
                    callback.callBack(false)
                }

                // Transport errors, such as no connection, log the throwable and report false
                // before toasting.
                override fun onFailure(call: Call<BaseModel?>, t: Throwable) {
                    Log.i(TAG, "onFailure: error $t")
                    callback.callBack(false)
                    CommUtil.ToastU.showToast("连接异常！")
                }
            })
    }
}
