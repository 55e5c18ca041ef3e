/*
 * Loads one notice by id and pushes its data straight into a NoticeInfoActivity through freshUI,
 * with no callback object. getNoticeInfo records the activity in ui and enqueues one asynchronous
 * request; every failure path only logs or shows a toast, so the screen is left unchanged when no
 * data arrives.
 */
package com.zc.bugsmis.vm

import android.util.Log
import com.zc.bugsmis.model.NoticeInfoEntity
import com.zc.bugsmis.net.NetApis
import com.zc.bugsmis.ui.activities.NoticeInfoActivity
import com.belvelia.zc.model_comm.base.BaseViewModel
import com.belvelia.zc.model_comm.net.RetrofitManager
import com.belvelia.zc.model_comm.util.CommUtil
import com.belvelia.zc.model_comm.util.ConventRespUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VMNoticeInfo : BaseViewModel() {

    /**
     * Set only by getNoticeInfo; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ui: NoticeInfoActivity

    fun getNoticeInfo(ui: NoticeInfoActivity,
            id: Int
    ) {
        this.ui = ui
        val netApis = RetrofitManager.getRetrofit()
            .create(NetApis::class.java)
        val request = netApis.getNoticeInfo(id)
        // Inside this object, ui names the method parameter, which shadows the property, so each
        // response refreshes the activity passed with its own request.
        request.enqueue(object : Callback<NoticeInfoEntity> {
            override fun onResponse(
                    call: Call<NoticeInfoEntity>,
                    response: Response<NoticeInfoEntity>
            ) {
                // This log runs before any check, so it records the body even for responses
                // rejected below.
                Log.i(
                        TAG, "onResponse: " + response.body()
                )
                if (!ConventRespUtils.parResp(response.code().toString())) {
                    CommUtil.ToastU.showToast("失败")
                    return
                }
                if (response.isSuccessful() && response.body() != null) {
                    Log.i(
                            TAG, "getHis onResponse: " + response.body()
                    )
                    // Unlike the other view models, the body code is not compared to 200: any code
                    // that parResp accepts passes data to freshUI.
                    if (ConventRespUtils.parResp(response.body()!!.code.toString())) {
                        ui.freshUI(response.body()!!.data)
                    } else {
                        CommUtil.ToastU.showToast(response.body()!!.message)
                        return
                    }
                } else {
                    CommUtil.ToastU.showToast("失败")
                }
            }

            override fun onFailure(
                    call: Call<NoticeInfoEntity>,
                    t: Throwable
            ) {
                Log.i(TAG, "onFailure: " + t)
                CommUtil.ToastU.showToast("网络状况不佳")
            }
        })
    }
}
