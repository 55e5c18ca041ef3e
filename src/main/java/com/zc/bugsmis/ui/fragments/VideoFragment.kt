/*
 * Shows a single fixed image, a rounded crop of a bundled card picture, and loads no data of its
 * own.
 */
package com.zc.bugsmis.ui.fragments

import com.zc.bugsmis.R
import com.zc.bugsmis.vm.VMComm
import com.belvelia.zc.model_comm.base.BaseFragment
import com.belvelia.zc.model_comm.databinding.FragmentCommImgBinding
import com.belvelia.zc.model_comm.util.GlideUtils
import com.belvelia.zc.model_comm.util.LiveDataBus

class VideoFragment : BaseFragment<VMComm, FragmentCommImgBinding>()  {
    override fun getLayoutId(): Int {
        return R.layout.fragment_comm_img
    }

    override fun findViewModelClass(): Class<VMComm> {
        return VMComm::class.java
    }

    override fun initView() {
        mBinding?.apply {

            GlideUtils.getRoundCropImg(
                context,
                imgCommFragment,
                R.mipmap.ic_card_watch,
                20
            )
                // Every tap, repeated taps included, posts 1 on the "showBottomNavigation" bus
                // channel; the fragment changes nothing itself, so any visible effect comes from
                // that channel's observers.
                imgCommFragment.setOnClickListener{
                    LiveDataBus.get().with("showBottomNavigation").postValue(1)
                }
        }
    }

    override fun initData() {

    }

    override fun initEvent() {
    }
}
