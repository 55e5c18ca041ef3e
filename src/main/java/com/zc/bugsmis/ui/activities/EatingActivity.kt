/*
 * Meal-time activity screen that is only active between 18:00 and 20:59. It reads the hour once
 * during setup and uses it to pick the background and button images. The same stored hour decides
 * whether a press on the button calls the view model's eating request or only shows a toast about
 * the time window. A successful reward shows the returned amount and posts "updateWelfareDate" so
 * welfare screens refresh.
 */
package com.zc.bugsmis.ui.activities

import com.zc.bugsmis.R
import com.zc.bugsmis.application.CrossApp
import com.zc.bugsmis.databinding.ActivityEatingBinding
import com.zc.bugsmis.vm.VMEating
import com.belvelia.zc.model_comm.base.BaseActivity
import com.belvelia.zc.model_comm.util.CommUtil
import com.belvelia.zc.model_comm.util.GlideUtils
import com.belvelia.zc.model_comm.util.LiveDataBus
import java.util.Calendar

class EatingActivity : BaseActivity<VMEating, ActivityEatingBinding>() {
    override fun getLayoutId(): Int = R.layout.activity_eating

    override fun findViewModelClass(): Class<VMEating>? {
        return VMEating::class.java
    }

    override fun reLogin() {
        startActivity(WXLoginAtivity::class.java)
        // Opens the login screen before clearing the session through CrossApp.
        CrossApp.get().logOut()
    }

    override fun processLogic() {

        mBinding?.let { binding ->
            binding.imgBackBtn.setOnClickListener {
                finish()
            }

            // 时间，限制在18点到20点
            val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
            var btnBg = R.drawable.ic_btn_yellow
            // The range 18..20 is inclusive on the hour, so 20:45 gives hour 20 and counts as
            // inside the window, while 21:00 does not.
            if (hour in 18..20) {
                GlideUtils.getImgRes(binding.imgBg, R.drawable.ic_eat_enable)

            } else {
                btnBg = R.drawable.ic_btn_gray
                GlideUtils.getImgRes(binding.imgBg, R.drawable.ic_eat_disable)

            }

            binding.btnAck.setBackgroundResource(btnBg)

            binding.btnAck.setOnClickListener {
                // This checks the hour captured at setup, not the time of the click, so the page
                // must be reopened to pick up a new hour.
                if (hour in 18..20) {

                    mViewModel?.eating {
                        // A null result leads to no toast and no refresh broadcast.
                        it?.let {result->
                            CommUtil.ToastU.showToast("获得奖励："+result.data)
                            LiveDataBus.get().with("updateWelfareDate").postValue("1")

                        }


                    }
                } else {

                    CommUtil.ToastU.showToast("吃饭活动时间18点到20点哟~")
                }

            }
        }
    }
}
