/*
 * Reads and signs sleep information through Retrofit, delivering a SleepInfo or null to a
 * BaseCallBack. getSleepInfo and sleepSign have the same structure and differ only in which
 * NetApis call they queue and what they log. Each response goes through the same gates: parResp on
 * the HTTP status, parResp on the body code, then an exact check for 200. Nothing is cached on the
 * view model, and the two calls share no state, so they can be issued in any order.
 */
package com.zc.bugsmis.vm

import android.util.Log
import com.zc.bugsmis.model.SleepInfo
import com.zc.bugsmis.net.NetApis
import com.belvelia.zc.model_comm.base.BaseViewModel
import com.belvelia.zc.model_comm.callbacks.BaseCallBack
import com.belvelia.zc.model_comm.net.RetrofitManager
import com.belvelia.zc.model_comm.util.CommUtil
import com.belvelia.zc.model_comm.util.ConventRespUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VMSleep: BaseViewModel() {

    /**
     * Queues a read of the current sleep data; the result arrives later through callback, never as
     * a return value.
     */
    public fun getSleepInfo(callback: BaseCallBack<SleepInfo>){
        // A fresh API proxy is created from the shared Retrofit instance on every call.
        RetrofitManager.getRetrofit().create(NetApis::class.java).getSleepInfo()
            .enqueue(object : Callback<SleepInfo> {
                override fun onResponse(call: Call<SleepInfo>, response: Response<SleepInfo>) {
                    // A transport code rejected by parResp ends the handling at once with null.
                    if (!ConventRespUtils.parResp(response.code().toString())){
                        CommUtil.ToastU.showToast("失败")
                        callback.callBack(null)
                        return
                    }
                    if (response.isSuccessful&&response.body()!=null){
                        Log.i(getTAG(), "onResponse:getSleepInfo ${response.body()!!}")
                        // A body with a failing code has its message shown, and the caller gets
                        // null.
                        if (!ConventRespUtils.parResp(response.body()!!.code.toString())){
                            CommUtil.ToastU.showToast(response.body()!!.message)
                            callback.callBack(null)
                            return
                        }
                        // Only code 200 hands the body over; for example, a code that parResp
                        // accepts but that is not 200 reaches the fallback below.
                        if (response.body()?.code==200){
                            callback.callBack(response.body()!!)
                            return
                        }
                    }
                    // Fallback for an unsuccessful response, a missing body or a body code other
                    // than 200.
                    CommUtil.ToastU.showToast("获取失败")
                    callback.callBack(null)
                }
                override fun onFailure(call: Call<SleepInfo>, t: Throwable) {
                    CommUtil.ToastU.showToast("链接失败"+t.message)
                    callback.callBack(null)
                }
            })
    }

    /**
     * Queues the sign request and reports the returned SleepInfo the same way getSleepInfo does.
     */
    public fun sleepSign(callback: BaseCallBack<SleepInfo>){
        // sleepSign takes no arguments, so what is being signed is decided by the API side.
        RetrofitManager.getRetrofit().create(NetApis::class.java).sleepSign()
            .enqueue(object : Callback<SleepInfo> {
                override fun onResponse(call: Call<SleepInfo>, response: Response<SleepInfo>) {
                    // Same first gate as getSleepInfo: the HTTP status is checked through parResp
                    // before the body.
                    if (!ConventRespUtils.parResp(response.code().toString())){
                        CommUtil.ToastU.showToast("失败")
                        callback.callBack(null)
                        return
                    }
                    if (response.isSuccessful&&response.body()!=null){
                        Log.i(getTAG(), "onResponse:sleepSign ${response.body()!!}")
                        // A body-level failure shows the server's message and delivers null.
                        if (!ConventRespUtils.parResp(response.body()!!.code.toString())){
                            CommUtil.ToastU.showToast(response.body()!!.message)
                            callback.callBack(null)
                            return
                        }
                        // Success needs a body code of exactly 200, not just one that parResp
                        // accepts.
                        if (response.body()?.code==200){
                            callback.callBack(response.body()!!)
                            return
                        }
                    }
                    // Reached when no earlier branch returned; the toast text is the same as the
                    // read path's fallback.
                    CommUtil.ToastU.showToast("获取失败")
                    callback.callBack(null)
                }
                override fun onFailure(call: Call<SleepInfo>, t: Throwable) {
                    CommUtil.ToastU.showToast("链接失败"+t.message)
                    callback.callBack(null)
                }
            })
    }
}
