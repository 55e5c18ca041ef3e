/*
 * Fetches albums for one category and tag through the opensdk CommonRequest and hands the
 * AlbumList to a KTBaseCallback, always asking for the first page with a count of 200.
 */
package com.zc.bugsmis.vm

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.album.AlbumList
import com.belvelia.zc.model_comm.base.BaseViewModel
import com.belvelia.zc.model_comm.callbacks.KTBaseCallback
import com.belvelia.zc.model_comm.util.CommUtil.ToastU
import java.util.HashMap

class VMAlbumList:BaseViewModel() {

    // 获取专辑列表
    fun getAlbumList(categoryID:String,tagName:String,callBack: KTBaseCallback<AlbumList?>){
        val map = HashMap<String, String>()
        map["category_id"] = categoryID
        map["tag_name"] = tagName
        // Only categoryID and tagName vary between calls; calc_dimension, page and count are fixed
        // strings.
        map["calc_dimension"] = "1"
        map["page"] = "1"
        map["count"] = "200"

        CommonRequest.getAlbumList(map,object : IDataCallBack<AlbumList>{
            override fun onSuccess(data: AlbumList?) {
                callBack.callBack(data)
            }
            // On error only a toast with the code is shown; callBack is not invoked.
            override fun onError(code: Int, msg: String?) {
                ToastU.showToast("专辑获取失败 $code")
            }

        })
    }

}
