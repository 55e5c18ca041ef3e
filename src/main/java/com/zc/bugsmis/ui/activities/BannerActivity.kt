/*
 * Screen that fetches category banners through the audio SDK's CommonRequest as soon as the
 * activity's logic starts. It sends a single category_id of "0". On success it only logs how many
 * banners came back and shows nothing. On error it logs the message and shows it as a toast.
 * reLogin is left empty, so a session expiry on this screen triggers nothing here.
 */
package com.zc.bugsmis.ui.activities

import android.util.Log
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.banner.BannerV2List
import com.zc.bugsmis.R
import com.zc.bugsmis.databinding.ActivityBannerBinding
import com.zc.bugsmis.vm.VMBanner
import com.belvelia.zc.model_comm.base.BaseActivity
import com.belvelia.zc.model_comm.util.CommUtil
import java.util.HashMap

class BannerActivity : BaseActivity<VMBanner, ActivityBannerBinding>() {
    override fun getLayoutId(): Int = R.layout.activity_banner

    override fun findViewModelClass(): Class<VMBanner>? {
        return VMBanner::class.java
    }

    override fun reLogin() {

    }

    override fun processLogic() {
        loadData()
    }

    private fun loadData() {

        val map: MutableMap<String, String> = HashMap()
        map["category_id"] = "0"

        CommonRequest.getCategoryBannersV2(map, object : IDataCallBack<BannerV2List?> {
            override fun onSuccess(data: BannerV2List?) {
                // The data and its banner list may both be null, so the logged size can read null.
                Log.i(TAG, "getCategoryBannersV2 onSuccess: p0: ${data?.bannerV2s?.size}")
            }

            override fun onError(code: Int, message: String) {
                Log.i(TAG, "getCategoryBannersV2 onError:  $message")
                CommUtil.ToastU.showToast(message)
            }

        })
    }


}
