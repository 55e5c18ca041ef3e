/*
 * Card fragment that shows the listen image with rounded corners of radius 20 and opens the
 * XmUISdk main screen when tapped. Only initView does work; initData and initEvent are empty hooks
 * that BaseFragment requires.
 */
package com.zc.bugsmis.ui.fragments

import com.ximalaya.ting.android.miyataopensdk.XmUISdk
import com.zc.bugsmis.R
import com.zc.bugsmis.vm.VMComm
import com.belvelia.zc.model_comm.base.BaseFragment
import com.belvelia.zc.model_comm.databinding.FragmentCommImgBinding
import com.belvelia.zc.model_comm.util.GlideUtils

class ListenBookFragment : BaseFragment<VMComm, FragmentCommImgBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_comm_img
    }

    override fun findViewModelClass(): Class<VMComm> {
        return VMComm::class.java
    }

    override fun initView() {
        mBinding?.let { binding ->
            GlideUtils.getRoundCropImg(context, binding.imgCommFragment, R.mipmap.ic_card_listen, 20)
            binding.imgCommFragment.setOnClickListener {
                // Each tap starts the SDK's main screen again from the fragment's context.
                XmUISdk.getInstance().startMain(context)
            }
        }
    }

    override fun initData() {

    }

    override fun initEvent() {

    }
}
