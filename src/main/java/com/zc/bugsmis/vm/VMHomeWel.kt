/*
 * Fetches one page of notices through Retrofit and reduces the outcome to either a RecordEntity or
 * null on the callback.
 */
package com.zc.bugsmis.vm

import android.util.Log
import com.zc.bugsmis.model.RecordEntity
import com.zc.bugsmis.net.NetApis
import com.belvelia.zc.model_comm.base.BaseViewModel
import com.belvelia.zc.model_comm.callbacks.BaseCallBack
import com.belvelia.zc.model_comm.net.RetrofitManager
import com.belvelia.zc.model_comm.util.CommUtil.ToastU
import com.belvelia.zc.model_comm.util.ConventRespUtils.parResp
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VMHomeWel : BaseViewModel() {
    /**
     * Requests notices with the fixed arguments 1 and 500. Only a body with code 200 that passes
     * both parResp checks reaches the callback; other responses and a transport failure show a toast
     * and pass null.
     */
    fun getNotifies(callback: BaseCallBack<RecordEntity?>) {
        // enqueue returns at once, and the result reaches the caller only through callback.
        // Retrofit invokes exactly one of onFailure or onResponse per call.
        RetrofitManager.getRetrofit()
            .create<NetApis?>(NetApis::class.java).getNotice(1,500).enqueue(object : Callback<RecordEntity?> {
            override fun onFailure(call: Call<RecordEntity?>, t: Throwable) {
                ToastU.showToast("链接失败" + t.message)
                callback.callBack(null)
            }

            override fun onResponse(
                call: Call<RecordEntity?>,
                response: Response<RecordEntity?>
            ) {
                // The HTTP status is judged first, as text: a 500 reply is passed to parResp as
                // "500" before the body is read at all.
                if (!parResp(response.code().toString())) {
                    ToastU.showToast("失败")
                    callback.callBack(null)
                    return
                }
                // An unsuccessful reply or an empty body skips the inner checks and falls through
                // to the toast and null below.
                if (response.isSuccessful && response.body() != null) {
                    Log.i(TAG, "onResponse:uploadImgFile " + response.body())
                    if (!parResp(response.body()!!.code.toString() + "")) {
                        ToastU.showToast(response.body()!!.message)
                        callback.callBack(null)
                        return
                    }
                    // A body code that parResp accepts but that is not exactly 200 also falls
                    // through to the final toast and null.
                    if (response.body()?.code == 200) {
                        callback.callBack(response.body()!!)
                        return
                    }
                }
                ToastU.showToast("失败")
                callback.callBack(null)
            }
        })
    }
}
