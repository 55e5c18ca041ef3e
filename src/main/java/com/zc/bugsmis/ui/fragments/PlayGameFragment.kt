/*
 * Shows one rounded card image and opens CmGameMainActivity when it is tapped. It loads no data
 * and observes no events.
 */
package com.zc.bugsmis.ui.fragments

import android.content.Intent
import com.zc.bugsmis.R
import com.zc.bugsmis.cmgame.activities.CmGameMainActivity
import com.zc.bugsmis.vm.VMComm
import com.belvelia.zc.model_comm.base.BaseFragment
import com.belvelia.zc.model_comm.databinding.FragmentCommImgBinding
import com.belvelia.zc.model_comm.util.GlideUtils

class PlayGameFragment : BaseFragment<VMComm, FragmentCommImgBinding>() {
    override fun getLayoutId(): Int =
        R.layout.fragment_comm_img

    override fun findViewModelClass(): Class<VMComm> =
        VMComm::class.java

    override fun initView() {
        mBinding?.apply {
            // The bundled game card is loaded with a corner radius of 20.
            GlideUtils.getRoundCropImg(
                context,
                imgCommFragment,
                R.mipmap.ic_card_game,
                20
            )
        }
        mBinding?.imgCommFragment?.setOnClickListener {
            startActivity(Intent(context, CmGameMainActivity::class.java))
        }
    }

    /**
     * Left empty because the card is static, so nothing is fetched.
     */
    override fun initData() {

    }

    override fun initEvent() {
    }

}
