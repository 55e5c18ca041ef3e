/*
 * Wraps two Retrofit requests, one for welfare info and one for a daily sign-in, each enqueued
 * asynchronously and answered through a BaseCallBack. Both responses pass the same gate. First the
 * HTTP status code, as a string, goes through ConventRespUtils.parResp. Then a 2xx response with a
 * body has its body code checked by parResp and finally compared to 200. The two methods share no
 * state, and each call builds its own NetApis proxy from RetrofitManager's Retrofit instance.
 */
package com.zc.bugsmis.vm

import android.util.Log

import com.zc.bugsmis.model.RewardRspEntity
import com.zc.bugsmis.model.WelfareInfoBean
import com.zc.bugsmis.net.NetApis
import com.belvelia.zc.model_comm.base.BaseViewModel
import com.belvelia.zc.model_comm.callbacks.BaseCallBack
import com.belvelia.zc.model_comm.net.RetrofitManager
import com.belvelia.zc.model_comm.util.CommUtil
import com.belvelia.zc.model_comm.util.ConventRespUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VMFWelfare : BaseViewModel() {
    /**
     * Delivers the body only when the HTTP status and the body code both pass
     * ConventRespUtils.parResp and the body code is 200. Every rejected response delivers null, and
     * so does a transport failure, after a toast.
     */
    fun getWelfareInfo(callback: BaseCallBack<WelfareInfoBean?>) {
        // The outcome arrives later through onResponse or onFailure, never as a return value of
        // this method.
        RetrofitManager.getRetrofit().create(NetApis::class.java).getWelfareInfo()
            .enqueue(object : Callback<WelfareInfoBean?> {
                override fun onResponse(call: Call<WelfareInfoBean?>, response: Response<WelfareInfoBean?>) {
                    if (!ConventRespUtils.parResp(response.code().toString())) {
                        CommUtil.ToastU.showToast("失败")
                        callback.callBack(null)
                        return
                    }
                    if (response.isSuccessful && response.body() != null) {
                        Log.i(TAG, "onResponse:uploadImgFile " + response.body())
                        // Only reached for a 2xx status with a non-null body; a body code that
                        // parResp rejects shows the server's message instead of the generic toast.
                        if (!ConventRespUtils.parResp(response.body()!!.code.toString())) {
                            CommUtil.ToastU.showToast(response.body()!!.message)
                            callback.callBack(null)
                            return
                        }
                        // A body code that parResp accepts but that is not 200 skips this branch
                        // and falls through to the generic toast and a null callback.
                        if (response.body() != null && response.body()!!.code == 200) {
                            callback.callBack(response.body())
                            return
                        }
                    }
                    CommUtil.ToastU.showToast("失败")
                    callback.callBack(null)
                }

                override fun onFailure(call: Call<WelfareInfoBean?>, t: Throwable) {
                    CommUtil.ToastU.showToast("链接失败" + t.message)
                    callback.callBack(null)
                }
            })
    }

    /**
     * Unlike getWelfareInfo, the callback is invoked only on the success path with body code 200;
     * every rejection and transport failure only shows a toast, so callers get no call at all when
     * the sign-in fails.
     */
    fun daySign(callback: BaseCallBack<RewardRspEntity?>) {
        RetrofitManager.getRetrofit().create(NetApis::class.java).getDaySign()
            .enqueue(object : Callback<RewardRspEntity?> {
                override fun onResponse(call: Call<RewardRspEntity?>, response: Response<RewardRspEntity?>) {
                    // Logs the body before any check, so a null body prints as null here.
                    Log.i(TAG, "daySign onResponse: " + response.body())
                    if (!ConventRespUtils.parResp(response.code().toString())) {
                        CommUtil.ToastU.showToast("失败")
                        return
                    }
                    if (response.isSuccessful && response.body() != null) {
                        if (!ConventRespUtils.parResp(response.body()!!.code.toString())) {
                            CommUtil.ToastU.showToast(response.body()!!.message)
                            return
                        }
                        if (response.body() != null && response.body()!!.code == 200) {
                            callback.callBack(response.body())
                            return
                        }
                    }
                    CommUtil.ToastU.showToast("失败")
                }

                override fun onFailure(call: Call<RewardRspEntity?>, t: Throwable) {
                    Log.i(TAG, "daySign onFailure: " + "BaseModel " + t.message)
                    CommUtil.ToastU.showToast("网络异常")
                }
            })
    }
}
