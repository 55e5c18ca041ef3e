/*
 * Builds the withdrawal-bill screen, a ViewPager whose adapter comes from the view model's
 * initItemFragment. It recolours the custom tab views whenever a page is selected. reLogin sends
 * the user back to the WeChat login screen and logs the session out through CrossApp.
 */
package com.zc.bugsmis.ui.activities

import android.graphics.Color
import android.util.Log
import androidx.viewpager.widget.ViewPager
import com.zc.bugsmis.R
import com.zc.bugsmis.application.CrossApp
import com.zc.bugsmis.databinding.ActivityWalletBinding
import com.zc.bugsmis.vm.VMWallet
import com.belvelia.zc.model_comm.base.BaseActivity
import com.belvelia.zc.model_comm.widget.HWTextView

class WalletActivity: BaseActivity<VMWallet, ActivityWalletBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_wallet

    override fun processLogic() {
        setTopTitle("提现账单")
        mBinding?.apply {
            // Keeps one page on each side of the current one alive, so neighbouring fragments are
            // not rebuilt on each swipe.
            vp?.offscreenPageLimit = 1
            vp?.adapter = mViewModel?.initItemFragment(supportFragmentManager)
            vp?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    Log.i(TAG, "onPageScrolled: ")
                }

                // Expects at least three tabs, each with a custom view holding tab_name. For
                // example, with position 1, tab 1 turns red with a bottom border and tabs 0 and 2
                // turn gray without one.
                override fun onPageSelected(position: Int) {
                    for (i in 0..2){
                        val tab= tabLayout.getTabAt(i)!!
                        val tabName= tab.customView?.findViewById<HWTextView>(R.id.tab_name)
                        if(position == i){
                            tabName!!.setTextColor(Color.RED)
                            tabName!!.enableBottomBorder()
                        }else{
                            tabName!!.setTextColor(Color.GRAY)
                            tabName!!.disableBottomBorder()
                        }
                    }
                }
            })
            
        }
    }

    /**
     * Opens the login screen first, then clears the session through CrossApp.
     */
    override fun reLogin() {
        startActivity(WXLoginAtivity::class.java)
        CrossApp.get().logOut()
    }

    override fun findViewModelClass(): Class<VMWallet> = VMWallet::class.java
}
