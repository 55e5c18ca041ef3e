/*
 * Requests one page of wallet assets through the Retrofit NetApis service and passes the parsed
 * WalletAssetEntity to a BaseCallBack. The call is enqueued, so the result arrives asynchronously.
 * The response then passes two parResp checks, first on the HTTP status code and then on the
 * body's own code, before the callback fires.
 */
package com.zc.bugsmis.vm

import android.util.Log
import com.zc.bugsmis.model.WalletAssetEntity
import com.zc.bugsmis.net.NetApis
import com.belvelia.zc.model_comm.base.BaseViewModel
import com.belvelia.zc.model_comm.callbacks.BaseCallBack
import com.belvelia.zc.model_comm.net.RetrofitManager
import com.belvelia.zc.model_comm.net.RqAssetBean
import com.belvelia.zc.model_comm.util.CommUtil.ToastU
import com.belvelia.zc.model_comm.util.ConventRespUtils.parResp
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VMAssetListF : BaseViewModel() {

    //资产数据请求
    fun getAssetList(page: Int, callback: BaseCallBack<WalletAssetEntity>){
        // RqAssetBean gets 1 and 200 as fixed values and the caller's page as its third argument.
        RetrofitManager.getRetrofit().create(NetApis::class.java).getAssetList(
            RqAssetBean(
                1,
                200,
                page
            )
        ).enqueue(object : Callback<WalletAssetEntity>{
            override fun onResponse(
                call: Call<WalletAssetEntity>,
                response: Response<WalletAssetEntity>
            ) {
                Log.i(TAG, "onResponse: getAssetList ${response.body()}")
                // Each failure path here, including onFailure, only shows a toast; the callback is
                // not called with null.
                if (!parResp(response.code().toString())){
                    ToastU.showToast("失败")
                    return
                }
                if (response.isSuccessful && response.body()!=null){
                    Log.i(TAG, " getNotifies: ${response.body()}")
                    if (!parResp(response.body()!!.code.toString())){
                        ToastU.showToast(response.body()!!.message)
                        return
                    }
                    callback.callBack(response.body())
                }
            }

            override fun onFailure(call: Call<WalletAssetEntity>, t: Throwable) {
                ToastU.showToast("网络异常")
                Log.i(TAG, "onFailure: 网络异常 GetNFTResponse ${t.message}")
            }

        })


    }
}
