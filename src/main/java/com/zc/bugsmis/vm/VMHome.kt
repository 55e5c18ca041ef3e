/*
 * Wraps four Retrofit requests from NetApis. Each request is enqueued asynchronously and answered
 * with a single BaseCallBack call. Each onResponse checks in a fixed order: first the HTTP status,
 * then, only if a body exists, the body's own code, and the 200 test comes last. The methods share
 * no state and need no call order. They differ in the argument they send, the body type and which
 * failures raise a toast.
 */
package com.zc.bugsmis.vm

import android.util.Log
import com.zc.bugsmis.model.AppVersionInfoBean
import com.zc.bugsmis.net.NetApis
import com.belvelia.zc.model_comm.base.BaseViewModel
import com.belvelia.zc.model_comm.callbacks.BaseCallBack
import com.belvelia.zc.model_comm.model.BaseModel
import com.belvelia.zc.model_comm.model.CommunityEntity
import com.belvelia.zc.model_comm.net.RetrofitManager
import com.belvelia.zc.model_comm.util.CommUtil.ToastU
import com.belvelia.zc.model_comm.util.ConventRespUtils.parResp
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The body is passed on only when both parResp checks pass and the body code is exactly 200; every
 * other response path passes null, and so does a transport failure; the callers of getNewWelfareInfo
 * and getGroup wait with a loading dialog.
 */
class VMHome : BaseViewModel() {
    /**
     * Sends addUserTime with the fixed argument "1". Unlike the other methods, it shows a toast
     * only when the HTTP status fails parResp. Transport errors, a rejected body code and a
     * non-200 body all pass null silently.
     */
    fun addListenTime(callback: BaseCallBack<BaseModel>) {
        // A NetApis proxy is created from RetrofitManager's Retrofit on every call, and enqueue
        // returns before any reply arrives.
        RetrofitManager.getRetrofit()
            .create<NetApis?>(NetApis::class.java).addUserTime(
            "1"
        ).enqueue(object : Callback<BaseModel?> {
            override fun onFailure(call: Call<BaseModel?>, t: Throwable) {
                callback.callBack(null)
            }

            override fun onResponse(call: Call<BaseModel?>, response: Response<BaseModel?>) {
                // The status is turned into text for parResp, so a 404 reply is checked as "404".
                // Rejection ends here, before the body is touched.
                if (!parResp(response.code().toString())) {
                    ToastU.showToast("失败")
                    callback.callBack(null)
                    return
                }
                // The !! calls below rely on this null check. An unsuccessful reply or a missing
                // body skips straight to the final null.
                if (response.isSuccessful && response.body() != null) {
                    Log.i(TAG, "onResponse:uploadImgFile " + response.body())
                    if (!parResp(response.body()!!.code.toString() + "")) {
                        callback.callBack(null)
                        return
                    }
                    // If parResp accepts a body code other than 200, such as 201, this block is
                    // left and the final null is reached.
                    if (response.body()?.code == 200) {
                        callback.callBack(response.body()!!)
                        return
                    }
                }
                // Every path through onResponse ends in exactly one callBack, and Retrofit calls
                // only one of onFailure or onResponse, so the caller is answered once per request.
                callback.callBack(null)
            }
        })
    }

    /**
     * Sends type as a string, so type 2 goes out as "2". A body code rejected by parResp shows the
     * body's message. A transport error shows the failure text with the exception message
     * appended.
     */
    fun getNewWelfareInfo(type: Int, callback: BaseCallBack<BaseModel>) {
        RetrofitManager.getRetrofit()
            .create<NetApis?>(NetApis::class.java).newWelfare(
            "" + type
        ).enqueue(object : Callback<BaseModel?> {
            override fun onFailure(call: Call<BaseModel?>, t: Throwable) {
                ToastU.showToast("链接失败" + t.message)
                callback.callBack(null)
            }

            override fun onResponse(call: Call<BaseModel?>, response: Response<BaseModel?>) {
                if (!parResp(response.code().toString())) {
                    ToastU.showToast("失败")
                    callback.callBack(null)
                    return
                }
                if (response.isSuccessful && response.body() != null) {
                    Log.i(TAG, "onResponse:uploadImgFile " + response.body())
                    if (!parResp(response.body()!!.code.toString() + "")) {
                        ToastU.showToast(response.body()!!.message)
                        callback.callBack(null)
                        return
                    }
                    if (response.body()?.code == 200) {
                        callback.callBack(response.body()!!)
                        return
                    }
                }
                // Reached for an unsuccessful reply, a missing body, or a non-200 body code that
                // parResp allowed.
                ToastU.showToast("失败")
                callback.callBack(null)
            }
        })
    }

    /**
     * Passes version through unchanged and delivers an AppVersionInfoBean, whose body must expose
     * code and message for the checks below.
     */
    fun checkVersion(version: String, callback: BaseCallBack<AppVersionInfoBean?>) {
        RetrofitManager.getRetrofit()
            .create<NetApis?>(NetApis::class.java).checkVersion(
            version
        ).enqueue(object : Callback<AppVersionInfoBean?> {
            override fun onFailure(call: Call<AppVersionInfoBean?>, t: Throwable) {
                ToastU.showToast("AppVersionInfoBean 链接失败" + t.message)
                callback.callBack(null)
            }

            override fun onResponse(
                call: Call<AppVersionInfoBean?>,
                response: Response<AppVersionInfoBean?>
            ) {
                if (!parResp(response.code().toString())) {
                    ToastU.showToast("获取失败")
                    callback.callBack(null)
                    return
                }
                if (response.isSuccessful && response.body() != null) {
                    Log.i(TAG, "onResponse:AppVersionInfoBean " + response.body())
                    if (!parResp(response.body()!!.code.toString() + "")) {
                        ToastU.showToast(response.body()!!.message)
                        callback.callBack(null)
                        return
                    }
                    if (response.body()?.code == 200) {
                        callback.callBack(response.body()!!)
                        return
                    }
                }
                ToastU.showToast("获取失败")
                callback.callBack(null)
            }
        })
    }

    /**
     * Requests the community list with no arguments and delivers a CommunityEntity through the
     * same checks, showing a toast on every failure path.
     */
    fun getGroup(callback: BaseCallBack<CommunityEntity?>) {
        RetrofitManager.getRetrofit()
            .create<NetApis?>(NetApis::class.java).getCommunityList().enqueue(object : Callback<CommunityEntity?> {
            override fun onFailure(call: Call<CommunityEntity?>, t: Throwable) {
                ToastU.showToast("链接失败" + t.message)
                callback.callBack(null)
            }

            override fun onResponse(
                call: Call<CommunityEntity?>,
                response: Response<CommunityEntity?>
            ) {
                if (!parResp(response.code().toString())) {
                    ToastU.showToast("失败")
                    callback.callBack(null)
                    return
                }
                if (response.isSuccessful && response.body() != null) {
                    Log.i(TAG, "onResponse:getGroup " + response.body())
                    if (!parResp(response.body()!!.code.toString() + "")) {
                        ToastU.showToast(response.body()!!.message)
                        callback.callBack(null)
                        return
                    }
                    if (response.body()?.code == 200) {
                        callback.callBack(response.body()!!)
                        return
                    }
                }
                ToastU.showToast("获取失败")
                callback.callBack(null)
            }
        })
    }
}
