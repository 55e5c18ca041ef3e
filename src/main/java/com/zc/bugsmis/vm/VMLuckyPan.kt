/*
 * Fetches lucky-draw data over Retrofit and hands each result to a BaseCallBack: getLuck reads the
 * draw info, startLuck triggers a draw, and getWelfareAll loads all draw results. Each method
 * builds a NetApis proxy, enqueues one asynchronous call and returns at once, so the answer
 * arrives later through the callback. All three share one response rule: the body is passed on
 * only when the HTTP code and the body code both pass ConventRespUtils.parResp and the body code
 * equals 200. Every other outcome calls ToastU.showToast and passes null, so callers must handle
 * null.
 */
package com.zc.bugsmis.vm

import android.util.Log
import com.zc.bugsmis.model.AllLuckyResult
import com.zc.bugsmis.net.NetApis
import com.belvelia.zc.model_comm.base.BaseViewModel
import com.belvelia.zc.model_comm.callbacks.BaseCallBack
import com.belvelia.zc.model_comm.model.LuckyInfoBean
import com.belvelia.zc.model_comm.model.LuckyResultBean
import com.belvelia.zc.model_comm.net.RetrofitManager
import com.belvelia.zc.model_comm.util.CommUtil
import com.belvelia.zc.model_comm.util.ConventRespUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VMLuckyPan : BaseViewModel() {

    /** 获取抽奖信息 */
    fun getLuck(callback: BaseCallBack<LuckyInfoBean>) {
        // A new NetApis proxy is made from RetrofitManager.getRetrofit() on every call, and
        // nothing from one request is kept for the next.
        val netApis = RetrofitManager.getRetrofit()
            .create(NetApis::class.java)
        val request = netApis.getLuckyInfo()
        // enqueue does not block: getLuck returns before either override runs, and Retrofit
        // answers this call through exactly one of onResponse or onFailure.
        request.enqueue(object : Callback<LuckyInfoBean> {
            override fun onResponse(
                    call: Call<LuckyInfoBean>,
                    response: Response<LuckyInfoBean>
            ) {
                // The HTTP status is checked first, as a string; when parResp rejects it, the body
                // is never read and the caller gets null.
                if (!ConventRespUtils.parResp(response.code().toString())) {
                    CommUtil.ToastU.showToast("失败")
                    callback.callBack(null)
                    return
                }
                // A non-2xx response or an empty body skips the inner checks and falls through to
                // the generic failure at the end.
                if (response.isSuccessful() && response.body()
                        != null) {
                    Log.i(
                            TAG, "onResponse:uploadImgFile " + response.body()
                    )
                    // Two gates on the body code: parResp must accept it and it must equal 200. If
                    // parResp accepts a code such as 201, this block is left without returning and
                    // the generic failure below runs.
                    if (ConventRespUtils.parResp(response.body()!!.code.toString())) {
                        if (response.body()!!.code== 200) {
                            callback.callBack(response.body()!!)
                            return
                        }

                    } else {
                        // A body code that parResp rejects shows the server's own message instead
                        // of the generic text.
                        CommUtil.ToastU.showToast(response.body()!!.message)
                        callback.callBack(null)
                        return
                    }
                }
                // Reached when the response was not 2xx, the body was null, or the body code
                // passed parResp but was not 200.
                CommUtil.ToastU.showToast("失败")
                callback.callBack(null)
            }

            override fun onFailure(
                    call: Call<LuckyInfoBean>,
                    t: Throwable
            ) {
                // A transport failure shows a toast and, like the rejected responses, passes null.
                CommUtil.ToastU.showToast("链接失败" + t.message)
                callback.callBack(null)
            }
        })
    }

    /** 开始抽奖 */
    fun startLuck(callback: BaseCallBack<LuckyResultBean>) {
        // Same request flow as getLuck, but for the draw itself; the LuckyResultBean goes to the
        // caller only under the same 200 rule.
        val netApis = RetrofitManager.getRetrofit()
            .create(NetApis::class.java)
        val request = netApis.startLucky()
        request.enqueue(object : Callback<LuckyResultBean> {
            override fun onResponse(
                    call: Call<LuckyResultBean>,
                    response: Response<LuckyResultBean>
            ) {
                if (!ConventRespUtils.parResp(response.code().toString())) {
                    CommUtil.ToastU.showToast("失败")
                    callback.callBack(null)
                    return
                }
                if (response.isSuccessful() && response.body() != null) {
                    Log.i(
                            TAG, "onResponse:startLuck " + response.body()
                    )
                    if (ConventRespUtils.parResp(response.body()!!.code.toString())) {
                        if (response.body()!!.code== 200) {
                            callback.callBack(response.body()!!)
                            return
                        }
                    } else {
                        CommUtil.ToastU.showToast(response.body()!!.message)
                        callback.callBack(null)
                        return
                    }
                }
                CommUtil.ToastU.showToast("失败")
                callback.callBack(null)
            }

            override fun onFailure(
                    call: Call<LuckyResultBean>,
                    t: Throwable
            ) {
                // As in getLuck, a transport failure passes null.
                CommUtil.ToastU.showToast("链接失败" + t.message)
                callback.callBack(null)
            }
        })
    }


    /** 获取抽签结果 */
    fun getWelfareAll(callback: BaseCallBack<AllLuckyResult>) {
        // Same handling again, this time for the full list of results as one AllLuckyResult.
        val netApis = RetrofitManager.getRetrofit()
            .create(NetApis::class.java)
        val request = netApis.getWelfareAll()
        request.enqueue(object : Callback<AllLuckyResult> {
            override fun onResponse(
                    call: Call<AllLuckyResult>,
                    response: Response<AllLuckyResult>
            ) {
                if (!ConventRespUtils.parResp(response.code().toString())) {
                    CommUtil.ToastU.showToast("失败")
                    callback.callBack(null)
                    return
                }
                if (response.isSuccessful() && response.body() != null) {
                    Log.i(
                            TAG, "onResponse:uploadImgFile " + response.body()
                    )
                    if (ConventRespUtils.parResp(response.body()!!.code.toString())) {
                        // Only a body whose code is exactly 200 reaches the caller, and it is
                        // passed as received.
                        if (response.body()!!.code== 200) {
                            callback.callBack(response.body()!!)
                            return
                        }
                    } else {
                        CommUtil.ToastU.showToast(response.body()!!.message)
                        callback.callBack(null)
                        return
                    }
                }
                // The fall-through failure: a non-2xx response, a null body or a non-200 code
                // accepted by parResp.
                CommUtil.ToastU.showToast("失败")
                callback.callBack(null)
            }

            override fun onFailure(
                    call: Call<AllLuckyResult>,
                    t: Throwable
            ) {
                // Null here too.
                CommUtil.ToastU.showToast("链接失败" + t.message)
                callback.callBack(null)
            }
        })
    }

}
