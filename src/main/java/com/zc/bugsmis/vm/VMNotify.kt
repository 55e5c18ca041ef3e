/*
 * Fetches the notice list through the shared Retrofit client and hands it to a BaseCallBack.
 * getNotifies queues an asynchronous call. The anonymous Callback checks the HTTP status first and
 * then the body's own code, and passes on either the body or null. Every failure branch shows a
 * toast before passing null, and each path ends in exactly one callBack call.
 */
package com.zc.bugsmis.vm

import android.util.Log
import com.zc.bugsmis.model.RecordEntity
import com.zc.bugsmis.net.NetApis
import com.belvelia.zc.model_comm.base.BaseViewModel
import com.belvelia.zc.model_comm.callbacks.BaseCallBack
import com.belvelia.zc.model_comm.net.RetrofitManager
import com.belvelia.zc.model_comm.util.CommUtil
import com.belvelia.zc.model_comm.util.ConventRespUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VMNotify: BaseViewModel() {

    public fun getNotifies(callback: BaseCallBack<RecordEntity>){
        // getNotice is called with the fixed arguments 1 and 500; enqueue runs it asynchronously,
        // so this method returns before any result arrives.
        RetrofitManager.getRetrofit().create(NetApis::class.java).getNotice(1,500)
            .enqueue(object : Callback<RecordEntity> {
                override fun onResponse(call: Call<RecordEntity>, response: Response<RecordEntity>) {
                    // The transport status is checked first, turned into a string for parResp; if
                    // it is rejected, null is passed before the body is touched.
                    if (!ConventRespUtils.parResp(response.code().toString())){
                        CommUtil.ToastU.showToast("失败")
                        callback.callBack(null)
                        return
                    }
                    if (response.isSuccessful&&response.body()!=null){
                        Log.i(getTAG(), "onResponse:uploadImgFile ${response.body()!!}")
                        // A readable body can still carry a failing code of its own; its message
                        // becomes the toast text.
                        if (!ConventRespUtils.parResp(response.body()!!.code.toString())){
                            CommUtil.ToastU.showToast(response.body()!!.message)
                            callback.callBack(null)
                            return
                        }
                        // Only a body code of exactly 200 delivers the body; a code that parResp
                        // accepts but that is not 200 falls through to the generic failure below.
                        if (response.body()?.code==200){
                            callback.callBack(response.body()!!)
                            return
                        }
                    }
                    // Reached when the response was unsuccessful, had no body, or its body code
                    // was not 200.
                    CommUtil.ToastU.showToast("失败")
                    callback.callBack(null)
                }
                // Transport-level errors arrive here instead of onResponse, so the throwable's
                // message is appended to the toast.
                override fun onFailure(call: Call<RecordEntity>, t: Throwable) {
                    CommUtil.ToastU.showToast("链接失败"+t.message)
                    callback.callBack(null)
                }
            })

    }
}
