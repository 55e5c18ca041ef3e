/*
 * Home screen fragment that greets the user according to the current hour and hosts a card pager
 * whose adapter comes from VMHomeF. All the work happens in initView: it picks the title text from
 * an hour bucket, configures the ViewPager, and attaches a listener that swaps the card caption
 * and its palette color while pages scroll. BaseFragment inflates the layout from getLayoutId,
 * creates the view model from findViewModelClass and calls the init hooks.
 */
package com.zc.bugsmis.ui.fragments

import android.graphics.BitmapFactory
import androidx.viewpager.widget.ViewPager
import com.zc.bugsmis.R
import com.zc.bugsmis.databinding.FragmentHomeBinding
import com.zc.bugsmis.vm.VMHomeF
import com.belvelia.zc.model_comm.base.BaseFragment
import com.belvelia.zc.model_comm.util.PaletteHelper
import com.belvelia.zc.model_comm.weigt.ScaleTransformer
import java.util.Calendar

class HomeFragment : BaseFragment<VMHomeF, FragmentHomeBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun findViewModelClass(): Class<VMHomeF> {
        return VMHomeF::class.java
    }

    override fun initView() {
        mBinding?.let { binding ->

            val now: Int = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
            if (5 <= now && now <= 7) {
                binding.tvTitle.text = "早上好"
            } else if (8 <= now && now <= 11) {
                binding.tvTitle.text = "上午好"
            } else if (12 <= now && now <= 13) {
                binding.tvTitle.text = "中午好"
            } else if (14 <= now && now <= 18) {
                binding.tvTitle.text = "下午好"
            } else if (19 <= now && now <= 24) {
                binding.tvTitle.text = "晚上好"
            } else {
                binding.tvTitle.text = "凌晨"
            }

            // Three pages on each side stay alive, so the scale transformer can animate neighbours
            // without rebuilding them; currentItem 1 opens the pager on the second card.
            binding.vp.offscreenPageLimit = 3
            binding.vp.adapter = mViewModel?.initPagerUi(requireFragmentManager())
            binding.vp.currentItem = 1
            binding.vp.setPageTransformer(true, ScaleTransformer())

            binding.vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    // While dragging, position is the leftmost visible page, so a drag between
                    // cards 0 and 1 reports 0. Positions 2 and above leave the caption and its
                    // color unchanged.
                    when (position) {
                        0 -> {
                            binding.carTitle.text = "玩一玩"
                            PaletteHelper.setPaletteColor(
                                BitmapFactory.decodeResource(
                                    resources, R.mipmap.ic_card_game
                                ), mBinding?.carTitle
                            )
                        }
                        1 -> {
                            binding.carTitle.text = "听一听"
                            PaletteHelper.setPaletteColor(
                                BitmapFactory.decodeResource(
                                    resources, R.mipmap.ic_card_listen
                                ), mBinding?.carTitle
                            )
                        }
                    }

                }

                override fun onPageSelected(position: Int) {

                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }

    }

    override fun initData() {

    }

    override fun initEvent() {

    }
}
