/*
 * Static info page that shows one of two sections depending on the "type" extra, with a matching
 * title.
 */
package com.zc.bugsmis.ui.activities

import android.view.View
import com.zc.bugsmis.R
import com.zc.bugsmis.databinding.ActivityDescriptionBinding
import com.zc.bugsmis.vm.VMDescription
import com.belvelia.zc.model_comm.base.BaseActivity

class DescriptionActivity : BaseActivity<VMDescription, ActivityDescriptionBinding>() {
    override fun getLayoutId(): Int = R.layout.activity_description

    override fun findViewModelClass(): Class<VMDescription>? {
        return VMDescription::class.java
    }

    override fun reLogin() {
        startActivity(WXLoginAtivity::class.java)
    }

    override fun processLogic() {
        mBinding?.let {
            // A missing extra defaults to 1, which hides the description and shows the play guide.
            // Any other value hides the guide instead.
            if (intent.getIntExtra("type", 1) == 1){
                it.llDescription.visibility = View.GONE
                setTopTitle("玩法攻略")
            }else{
                it.llWanfa.visibility = View.GONE
                setTopTitle("虫虫宙元介绍")
            }
        }


    }
}
