/*
 * Handles daily sign-in: signing today, signing a past day, reading the sign calendar and reading
 * welfare info, each through one Retrofit NetApis call. startSign is the public entry that picks
 * between the two private sign paths. Every handler runs the same checks in order: parResp on the
 * HTTP status as a string, then parResp on the body's code, then an exact match of that code
 * against 200. Each outcome calls the callback exactly once, with the body on success and null on
 * any failure.
 */
package com.zc.bugsmis.vm

import android.text.TextUtils
import android.util.Log
import com.zc.bugsmis.model.SignRecordBean
import com.zc.bugsmis.model.SignResponseBean
import com.zc.bugsmis.model.WelfareInfoBean
import com.zc.bugsmis.net.NetApis
import com.belvelia.zc.model_comm.base.BaseViewModel
import com.belvelia.zc.model_comm.callbacks.BaseCallBack
import com.belvelia.zc.model_comm.net.RetrofitManager
import com.belvelia.zc.model_comm.util.CommUtil.ToastU
import com.belvelia.zc.model_comm.util.ConventRespUtils.parResp
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

//签到相关
class VMDaysign : BaseViewModel() {

    //开始签到
    //day:如果是补签历史,则需要上传补签时间;如果是签到当天,则需要为空
    fun startSign(day:String,callback: BaseCallBack<SignResponseBean>) {
        // An empty day string selects today's sign-in; any other value goes unchanged to signLose
        // as the date to make up.
        if(TextUtils.isEmpty(day)){
            signToDay(callback)
        }else signLose(day,callback)
    }

   /**
    * Calls the sign() overload that takes no argument. On success the server's message is toasted
    * before the body is delivered.
    */
   private fun signToDay(callback: BaseCallBack<SignResponseBean>){
        RetrofitManager.getRetrofit().create(NetApis::class.java).sign()
            .enqueue(object : Callback<SignResponseBean>{
                override fun onResponse(
                    call: Call<SignResponseBean>,
                    response: Response<SignResponseBean>
                ) {
                    // The HTTP status is checked first as a string, so a rejected status never
                    // reaches the body checks.
                    if (!parResp(response.code().toString())){
                        ToastU.showToast("失败")
                        callback.callBack(null)
                        return
                    }
                    // A body that is null, or a response that is not successful, skips to the
                    // generic failure toast below.
                    if (response.isSuccessful && response.body()!=null){
                        Log.i(TAG, "onResponse:uploadImgFile ${response.body()}")
                        // When the body's own code is rejected, the server's message is shown
                        // instead of the generic text.
                        if (!parResp(response.body()!!.code.toString())){
                            ToastU.showToast(response.body()!!.message)
                            callback.callBack(null)
                            return
                        }
                        val bean = response.body()
                        // Only a code of exactly 200 counts as success. For example, an HTTP 200
                        // reply with body code 500 reaches the body check. If parResp rejects 500,
                        // the body message is toasted. Otherwise 500 is not 200, so control falls
                        // through to the generic toast. Either way the callback receives null.
                        if (bean?.code==200){
                            ToastU.showToast(response.body()!!.message)
                            callback.callBack(response.body()!!)
                            return
                        }
                    }
                    // Catches every case the checks above did not return from, so the callback is
                    // never left uncalled.
                    ToastU.showToast("失败")
                    callback.callBack(null)
                }

                // Transport errors end here; the throwable's message is appended to the toast.
                override fun onFailure(call: Call<SignResponseBean>, t: Throwable) {
                    ToastU.showToast("链接失败"+t.message)
                    callback.callBack(null)
                }

            })
   }

    /**
     * Same handling as signToDay, but calls the sign overload that takes the date string.
     */
    private fun signLose(day:String,callback: BaseCallBack<SignResponseBean>){
        RetrofitManager.getRetrofit().create(NetApis::class.java).sign(day)
            .enqueue(object : Callback<SignResponseBean>{
                override fun onResponse(
                    call: Call<SignResponseBean>,
                    response: Response<SignResponseBean>
                ) {
                    if (!parResp(response.code().toString())){
                        ToastU.showToast("失败")
                        callback.callBack(null)
                        return
                    }
                    if (response.isSuccessful && response.body()!=null){
                        Log.i(TAG, "onResponse:uploadImgFile ${response.body()}")
                        if (!parResp(response.body()!!.code.toString())){
                            ToastU.showToast(response.body()!!.message)
                            callback.callBack(null)
                            return
                        }
                        val bean = response.body()
                        if (bean?.code==200){
                            ToastU.showToast(response.body()!!.message)
                            callback.callBack(response.body()!!)
                            return
                        }
                    }
                    ToastU.showToast("失败")
                    callback.callBack(null)
                }

                override fun onFailure(call: Call<SignResponseBean>, t: Throwable) {
                    ToastU.showToast("链接失败"+t.message)
                    callback.callBack(null)
                }

            })
    }

    //获取签到记录
    fun getSignCalendar(callback: BaseCallBack<SignRecordBean>){
        // Uses the same three-step response checks as the sign calls, but no toast is shown when
        // the record is delivered.
        RetrofitManager.getRetrofit().create(NetApis::class.java).signCalendar()
            .enqueue(object : Callback<SignRecordBean>{
                override fun onResponse(
                    call: Call<SignRecordBean>,
                    response: Response<SignRecordBean>
                ) {
                    if (!parResp(response.code().toString())){
                        ToastU.showToast("失败")
                        callback.callBack(null)
                        return
                    }
                    if (response.isSuccessful && response.body()!=null){
                        Log.i(TAG, "onResponse:uploadImgFile ${response.body()}")
                        if (!parResp(response.body()!!.code.toString())){
                            ToastU.showToast(response.body()!!.message)
                            callback.callBack(null)
                            return
                        }
                        val bean = response.body()
                        if (bean?.code==200){
                            callback.callBack(response.body()!!)
                            return
                        }
                    }
                    ToastU.showToast("失败")
                    callback.callBack(null)
                }

                override fun onFailure(call: Call<SignRecordBean>, t: Throwable) {
                    ToastU.showToast("链接失败"+t.message)
                    callback.callBack(null)
                }

            })
    }

    /**
     * Fetches welfare info with the same checks and the same silent success as getSignCalendar.
     */
    fun getWelfareInfo(callback: BaseCallBack<WelfareInfoBean>){
        RetrofitManager.getRetrofit().create(NetApis::class.java).getWelfareInfo()
            .enqueue(object : Callback<WelfareInfoBean>{
                override fun onResponse(
                    call: Call<WelfareInfoBean>,
                    response: Response<WelfareInfoBean>
                ) {
                    if (!parResp(response.code().toString())){
                        ToastU.showToast("失败")
                        callback.callBack(null)
                        return
                    }
                    if (response.isSuccessful && response.body()!=null){
                        Log.i(TAG, "onResponse:uploadImgFile ${response.body()}")
                        if (!parResp(response.body()!!.code.toString())){
                            ToastU.showToast(response.body()!!.message)
                            callback.callBack(null)
                            return
                        }
                        val bean = response.body()
                        if (bean?.code==200){
                            callback.callBack(response.body()!!)
                            return
                        }
                    }
                    ToastU.showToast("失败")
                    callback.callBack(null)
                }

                override fun onFailure(call: Call<WelfareInfoBean>, t: Throwable) {
                    ToastU.showToast("链接失败"+t.message)
                    callback.callBack(null)
                }

            })
    }


}
