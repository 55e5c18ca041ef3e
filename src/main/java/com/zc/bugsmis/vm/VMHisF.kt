/*
 * Fetches one page of friends through Retrofit and delivers the parsed BugsFriendsBean, or null,
 * to a BaseCallBack. The status and body codes pass through ConventRespUtils.parResp, and the body
 * is delivered only when its code is 200.
 */
package com.zc.bugsmis.vm

import android.util.Log

import com.zc.bugsmis.model.BugsFriendsBean
import com.zc.bugsmis.net.NetApis
import com.belvelia.zc.model_comm.base.BaseViewModel
import com.belvelia.zc.model_comm.callbacks.BaseCallBack
import com.belvelia.zc.model_comm.net.RetrofitManager
import com.belvelia.zc.model_comm.util.CommUtil
import com.belvelia.zc.model_comm.util.ConventRespUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VMHisF : BaseViewModel(){
    /**
     * page and size are forwarded to NetApis.getFriends unchanged; any paging base or limit is
     * decided by that API, not here.
     */
    fun getFriends(page:Int,size:Int, callback: BaseCallBack<BugsFriendsBean?>) {
        RetrofitManager.getRetrofit().create(NetApis::class.java).getFriends(page,size)
            .enqueue(object : Callback<BugsFriendsBean?> {
                override fun onResponse(call: Call<BugsFriendsBean?>, response: Response<BugsFriendsBean?>) {
                    if (!ConventRespUtils.parResp(response.code().toString())) {
                        CommUtil.ToastU.showToast("失败")
                        callback.callBack(null)
                        return
                    }
                    if (response.isSuccessful && response.body() != null) {
                        Log.i(TAG, "onResponse:getFriends " + response.body())
                        if (!ConventRespUtils.parResp(response.body()!!.code.toString())) {
                            CommUtil.ToastU.showToast(response.body()!!.message)
                            callback.callBack(null)
                            return
                        }
                        // Any body code other than 200 that parResp accepts ends in the generic
                        // toast and a null callback.
                        if (response.body() != null && response.body()!!.code == 200) {
                            callback.callBack(response.body())
                            return
                        }
                    }
                    CommUtil.ToastU.showToast("失败")
                    callback.callBack(null)
                }

                // A transport failure only toasts; the callback is not invoked, so a caller
                // waiting on it for this page gets no answer.
                override fun onFailure(call: Call<BugsFriendsBean?>, t: Throwable) {
                    CommUtil.ToastU.showToast("链接失败" + t.message)
                }
            })
    }
}
