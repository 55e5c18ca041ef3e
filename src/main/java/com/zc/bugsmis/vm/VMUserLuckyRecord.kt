/*
 * Fetches the user's lucky-draw records with getWelfareUser through the shared Retrofit client and
 * returns them through a BaseCallBack. getUserRecord queues the call, and the callback decides
 * between delivering the AllLuckyResult and delivering null. The decision is made in three steps:
 * the HTTP status must pass parResp, the body code must pass parResp, and the body code must equal
 * 200. Each failing step shows a toast and passes null.
 */
package com.zc.bugsmis.vm

import android.util.Log
import com.zc.bugsmis.model.AllLuckyResult
import com.zc.bugsmis.net.NetApis
import com.belvelia.zc.model_comm.base.BaseViewModel
import com.belvelia.zc.model_comm.callbacks.BaseCallBack
import com.belvelia.zc.model_comm.net.RetrofitManager
import com.belvelia.zc.model_comm.util.CommUtil
import com.belvelia.zc.model_comm.util.ConventRespUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VMUserLuckyRecord :BaseViewModel(){

    public fun getUserRecord(callback: BaseCallBack<AllLuckyResult>){
        // getWelfareUser takes no parameters; enqueue returns at once and the result comes back
        // through the callback.
        RetrofitManager.getRetrofit().create(NetApis::class.java).getWelfareUser()
            .enqueue(object : Callback<AllLuckyResult>{
                override fun onResponse(call: Call<AllLuckyResult>, response: Response<AllLuckyResult>) {
                    // A status rejected by parResp is treated as a failure before the body is
                    // checked.
                    if (!ConventRespUtils.parResp(response.code().toString())){
                        CommUtil.ToastU.showToast("失败")
                        callback.callBack(null)
                        return
                    }
                    if (response.isSuccessful&&response.body()!=null){
                        Log.i(getTAG(), "onResponse:uploadImgFile ${response.body()!!}")
                        // The body's own code can still signal failure; its message text becomes
                        // the toast.
                        if (!ConventRespUtils.parResp(response.body()!!.code.toString())){
                            CommUtil.ToastU.showToast(response.body()!!.message)
                            callback.callBack(null)
                            return
                        }
                        // Only code 200 returns the body; any other code that parResp accepts
                        // drops to the failure toast below.
                        if (response.body()?.code==200){
                            callback.callBack(response.body()!!)
                            return
                        }
                    }
                    // Catches an unsuccessful response, a null body or a non-200 body code.
                    CommUtil.ToastU.showToast("失败")
                    callback.callBack(null)
                }

                // Network-level failure: the throwable's message is shown, and the caller receives
                // null.
                override fun onFailure(call: Call<AllLuckyResult>, t: Throwable) {
                    CommUtil.ToastU.showToast("链接失败"+t.message)
                    callback.callBack(null)
                }
            })
    }
}
