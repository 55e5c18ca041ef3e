/*
 * Shows either the user agreement or the privacy policy from files bundled in the app's assets,
 * chosen by the "provisionType" intent extra. The title and the file are picked by the same test,
 * so a value of 0 or a missing extra gives the agreement, and any other value gives the privacy
 * policy.
 */
package com.zc.bugsmis.ui.activities

import com.zc.bugsmis.R
import com.zc.bugsmis.databinding.ActivityProvisionBinding
import com.zc.bugsmis.vm.VMComm
import com.belvelia.zc.model_comm.base.BaseActivity

class ProvisionActivity : BaseActivity<VMComm, ActivityProvisionBinding>() {
    var provisionType = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_provision
    }

    override fun processLogic() {
        provisionType = intent.getIntExtra("provisionType", 0);
        val title = if (provisionType == 0) {
            "用户协议"
        } else {
            "隐私政策"
        }
        setTopTitle(title)
        mBinding?.run {
            val url = if (provisionType == 0) {
                "file:///android_asset/provision.txt"
            } else {
                "file:///android_asset/privacy.txt"
            };
            // The asset URL is loaded into the vb view only when mBinding is not null.
            vb.loadUrl(url)
        }
    }

    /**
     * Does nothing, so a re-login request on this screen has no effect.
     */
    override fun reLogin() {

    }

    override fun findViewModelClass(): Class<VMComm> {
        return VMComm::class.java
    }
}
