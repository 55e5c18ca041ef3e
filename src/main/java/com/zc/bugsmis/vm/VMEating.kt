/*
 * Starts eating through NetApis.getEating and reports the outcome as a BaseModel to a
 * BaseCallBack. The enqueued response passes parResp on the HTTP status, then parResp on the body
 * code, then an exact match against 200. Any failure delivers null, so every outcome calls the
 * callback exactly once.
 */
package com.zc.bugsmis.vm

import android.util.Log
import com.zc.bugsmis.net.NetApis
import com.belvelia.zc.model_comm.base.BaseViewModel
import com.belvelia.zc.model_comm.callbacks.BaseCallBack
import com.belvelia.zc.model_comm.model.BaseModel
import com.belvelia.zc.model_comm.net.RetrofitManager
import com.belvelia.zc.model_comm.util.CommUtil.ToastU
import com.belvelia.zc.model_comm.util.ConventRespUtils.parResp
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VMEating :BaseViewModel(){

    //eating(开始进食)
    fun eating(callback: BaseCallBack<BaseModel>){
        RetrofitManager.getRetrofit().create(NetApis::class.java).getEating()
            .enqueue(object : Callback<BaseModel>{
                override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                    if (!parResp(response.code().toString())){
                        ToastU.showToast("失败")
                        callback.callBack(null)
                        return
                    }
                    if (response.isSuccessful && response.body()!=null){
                        Log.i(TAG, "onResponse:eating ${response.body()}")
                        // A rejected body code shows the server's message rather than the generic
                        // failure text.
                        if (!parResp(response.body()!!.code.toString())){
                            ToastU.showToast(response.body()!!.message)
                            callback.callBack(null)
                            return
                        }
                        val bean = response.body()
                        // Only code 200 delivers the body, and no toast is shown on success.
                        if (bean?.code==200){
                            callback.callBack(response.body()!!)
                            return
                        }
                    }
                    ToastU.showToast("失败")
                    callback.callBack(null)
                }

                // Transport errors land here; the throwable's message is appended to the toast,
                // and the callback gets null.
                override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                    ToastU.showToast("链接失败"+t.message)
                    callback.callBack(null)
                }

            })
    }

}
