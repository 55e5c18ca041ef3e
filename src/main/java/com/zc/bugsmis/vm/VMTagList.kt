/*
 * Loads categories and the tags of one category through the imported CommonRequest SDK and
 * forwards them to KTBaseCallback listeners. The two methods are independent, though a category id
 * taken from getCategory's result is what getTagList expects. The error paths differ: getCategory
 * passes null, while getTagList passes an empty TagList.
 */
package com.zc.bugsmis.vm

import android.util.Log
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.category.CategoryList
import com.ximalaya.ting.android.opensdk.model.tag.TagList
import com.belvelia.zc.model_comm.base.BaseViewModel
import com.belvelia.zc.model_comm.callbacks.KTBaseCallback
import com.belvelia.zc.model_comm.util.CommUtil

class VMTagList: BaseViewModel() {


    public fun getCategory(callBack: KTBaseCallback<CategoryList?>){
        // No parameter map is supplied for the category request; null is passed in its place.
        CommonRequest.getCategories(null,object : IDataCallBack<CategoryList>{
            override fun onSuccess(data: CategoryList?) {
                Log.i(getTAG(), "onSuccess: ${data?.categories?.size}")
                callBack.callBack(data)
            }

            override fun onError(code: Int, message: String?) {
                Log.i(getTAG(), "onError: $code p1 $message")
                // Only the code goes into the toast; the message is written to the log line above.
                CommUtil.ToastU.showToast("分类获取失败 $code")
                callBack.callBack(null)
            }

        })
    }

    public fun getTagList(categoryID:String,callBack: KTBaseCallback<TagList>){
        // category_id comes straight from the caller; type is always sent as "0".
        CommonRequest.getTags(HashMap<String,String>().apply {
            put("category_id",categoryID)
            put("type","0")
        },object : IDataCallBack<TagList> {
            override fun onSuccess(data: TagList?) {
                Log.i(getTAG(), "onSuccess: ${data?.tagList?.size}")
                // Each tag's index, name and kind are logged before delivery; this step uses !! on
                // data and tagList, so it expects both to be present.
                data!!.tagList!!.forEachIndexed { index, tag ->
                    Log.i(getTAG(), "tag: $index ${tag.tagName.toString()} ${data!!.tagList!![index].kind}")
                }
                callBack.callBack(data)
            }

            override fun onError(code: Int, message: String?) {
                CommUtil.ToastU.showToast("分类标签失败 $code")
                // An empty TagList is delivered instead of null, so this callback never receives
                // null from the error path.
                callBack.callBack(TagList())
            }

        })
    }
}
