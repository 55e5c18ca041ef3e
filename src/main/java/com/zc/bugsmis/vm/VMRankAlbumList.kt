/*
 * Requests one page of albums for a rank list through the imported CommonRequest SDK and forwards
 * the result to a KTBaseCallback. A successful but null payload is passed through unchanged, and
 * errors show a toast and pass null.
 */
package com.zc.bugsmis.vm

import android.util.Log
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.ranks.RankAlbumList
import com.belvelia.zc.model_comm.base.BaseViewModel
import com.belvelia.zc.model_comm.callbacks.KTBaseCallback
import com.belvelia.zc.model_comm.util.CommUtil

class VMRankAlbumList: BaseViewModel() {

    public fun getRankAlbum(rankListId:String,rank_key:String,callBack: KTBaseCallback<RankAlbumList?>){
        // Parameters are sent as string pairs; rank_key and rank_list_id come straight from the
        // caller without checks.
        CommonRequest.getRankAlbumListNew(HashMap<String,String>().apply {
            put("rank_key",rank_key)
            put("rank_list_id",rankListId)
            put("page","1")
            // Only page 1 with a count of 200 is asked for, and no later page is ever requested
            // here.
            put("count","200")
        }, object : IDataCallBack<RankAlbumList>{
            // data is nullable even on success and is forwarded as is, so callers must handle null
            // on both paths.
            override fun onSuccess(data: RankAlbumList?) {
                Log.i(getTAG(), "onSuccess: p0 ${data?.totalPage}")
                callBack.callBack(data)
            }

            // The toast includes the SDK's code and message, and the caller then gets null.
            override fun onError(code: Int, message: String?) {
                CommUtil.ToastU.showToast("专辑获取失败 $code $message")
                callBack.callBack(null)
            }

        })
    }
}
