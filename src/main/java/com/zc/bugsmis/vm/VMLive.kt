/*
 * Requests a page of radio stations from the Ximalaya open SDK and hands the RadioList, or null on
 * error, to the callback.
 */
package com.zc.bugsmis.vm

import android.util.Log
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList
import com.belvelia.zc.model_comm.base.BaseViewModel
import com.belvelia.zc.model_comm.callbacks.KTBaseCallback

class VMLive : BaseViewModel() {
    /**
     * Page number sent as "page". It starts at 1 and is only read here, so each request asks for
     * page 1 unless a caller changes it.
     */
    var mPageNum = 1
    fun getNetRadios(callBack: KTBaseCallback<RadioList?>) {
        val map: MutableMap<String?, String?> = HashMap()

        //频道分类
        map["radio_type"] = "" + 3
        //分页id
        map["page"] = "" +mPageNum
        CommonRequest.getRadios(map, object : IDataCallBack<RadioList?> {
            override fun onSuccess(radioList: RadioList?) {
                callBack.callBack(radioList)
            }

            override fun onError(code: Int, message: String?) {
                Log.i(TAG, "onError: " + message)
                callBack.callBack(null)
            }
        })
    }
}
