/*
 * Asks the backend through Retrofit whether a newer app version exists and reports the
 * AppVersionInfoBean to a BaseCallBack. checkVersion queues the request, and the callback filters
 * the response in two stages, transport status and then body code. Only a body code of 200 reaches
 * the caller. Every other outcome shows a toast and delivers null.
 */
package com.zc.bugsmis.vm

import android.util.Log
import com.zc.bugsmis.model.AppVersionInfoBean
import com.zc.bugsmis.net.NetApis
import com.belvelia.zc.model_comm.base.BaseViewModel
import com.belvelia.zc.model_comm.callbacks.BaseCallBack
import com.belvelia.zc.model_comm.net.RetrofitManager
import com.belvelia.zc.model_comm.util.CommUtil
import com.belvelia.zc.model_comm.util.ConventRespUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VMSettings: BaseViewModel() {

    public fun checkVersion(version:String,callback:BaseCallBack<AppVersionInfoBean>){
        // The version string is passed unchanged to the API method; enqueue makes the whole
        // exchange asynchronous.
        RetrofitManager.getRetrofit().create(NetApis::class.java).checkVersion(version)
            .enqueue(object : Callback<AppVersionInfoBean>{
                override fun onResponse(call: Call<AppVersionInfoBean>, response: Response<AppVersionInfoBean>) {
                    // The HTTP code is stringified and checked with parResp before anything else;
                    // on rejection the body is never read.
                    if (!ConventRespUtils.parResp(response.code().toString())){
                        CommUtil.ToastU.showToast("获取失败")
                        callback.callBack(null)
                        return
                    }
                    if (response.isSuccessful&&response.body()!=null){
                        Log.i(getTAG(), "onResponse:AppVersionInfoBean ${response.body()!!}")
                        // The server can accept the request yet still report a failing code in the
                        // body; its message is shown as the toast.
                        if (!ConventRespUtils.parResp(response.body()!!.code.toString())){
                            CommUtil.ToastU.showToast(response.body()!!.message)
                            callback.callBack(null)
                            return
                        }
                        // A body code that passes parResp but is not 200 does not return here and
                        // ends in the generic failure below.
                        if (response.body()?.code==200){
                            callback.callBack(response.body()!!)
                            return
                        }
                    }
                    // Covers an unsuccessful response, an empty body and a body code other than
                    // 200.
                    CommUtil.ToastU.showToast("获取失败")
                    callback.callBack(null)
                }
                // Connection or I/O failures come here; the toast prefixes the throwable's message
                // with the bean name.
                override fun onFailure(call: Call<AppVersionInfoBean>, t: Throwable) {
                    CommUtil.ToastU.showToast("AppVersionInfoBean 链接失败"+t.message)
                    callback.callBack(null)
                }
            })

    }
}
