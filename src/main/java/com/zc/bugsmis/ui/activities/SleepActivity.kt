/*
 * Builds the sleep check-in screen from the hour read once at start. That hour picks a cloud or
 * meteor particle effect, a greeting, the background and dragon images, and whether the check-in
 * button looks active. getSleepInfo and the button's sleepSign call both use the returned status
 * to label the button with the next check-in window. A successful check-in shows the reward, posts
 * to the updateWelfareDate LiveDataBus channel and greys the button.
 */
package com.zc.bugsmis.ui.activities

import com.plattysoft.leonids.ParticleSystem
import com.zc.bugsmis.R
import com.zc.bugsmis.databinding.ActivitySleepBinding
import com.zc.bugsmis.model.SleepInfo
import com.zc.bugsmis.vm.VMSleep
import com.belvelia.zc.model_comm.base.BaseActivity
import com.belvelia.zc.model_comm.callbacks.BaseCallBack
import com.belvelia.zc.model_comm.util.CommUtil
import com.belvelia.zc.model_comm.util.GlideUtils
import com.belvelia.zc.model_comm.util.LiveDataBus

import java.util.Calendar

class SleepActivity:BaseActivity<VMSleep,ActivitySleepBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_sleep
    }
    override fun processLogic() {
        mBinding?.let { binding ->
            binding.imgBackBtn.setOnClickListener {
                this@SleepActivity.finish()
            }
            // Called before the hour-based setup, but its callback comes later and only sets the
            // button text.
            getSleepInfo(binding)

            val cal: Calendar = Calendar.getInstance()//使用日历类
            // hour (0 to 23) is read once here; every branch below and the click check use this
            // value, not the time of a later tap.
            val hour = cal[Calendar.HOUR_OF_DAY]
            var imgBg = R.drawable.ic_sleep_day
            var imgAck = R.drawable.ic_btn_yellow
            var hello = "Hi,你好呀"
            var imgDragon = R.drawable.ic_dragon_sleep
            val dayStartH = 6
            val nightStartH = 18
            //星屑太阳云动画
            when(hour){
                in dayStartH..nightStartH -> {//白天
                    ParticleSystem(this, 1000, R.drawable.ic_yun2, 8000)
                        .setSpeedModuleAndAngleRange(0.05f, 0.2f, 0, 0)
                        .setRotationSpeed(0.0f)
                        .setAcceleration(0.0005f, 180)
                        .emit(CommUtil.dip2px(380f),
                            CommUtil.dip2px(160f), 1, 2000)
                }
                else->{//晚上
                    //流星雨动画
                    ParticleSystem(this, 1000,R.drawable.ic_liuxing, 6000)
                        .setSpeedModuleAndAngleRange(0.05f, 0.2f, 0, 360)
                        .setRotationSpeed(0.0f)
                        .setAcceleration(0.0005f, 140)
                        .emit(1200, 10, 3, 6000)
                }
            }

            // Each hour falls in one branch: 6 to 12 morning, 13 to 18 afternoon, 19 and later
            // evening, 0 to 5 night. Within the morning, hours 10 to 12 grey the button; in the
            // evening, 19 and 20 grey it. The button therefore stays yellow only for hours 6 to 9
            // and 21 to 23.
            when(hour){
                in dayStartH..12 -> {
                    hello = "Hi,上午好"
                    if(hour >= 10){
                        binding.btnAck.alpha = 0.6f
                        imgAck = R.drawable.ic_btn_gray
                    }
                    imgDragon = R.drawable.ic_dragon_up
                }
                in 13..nightStartH -> {
                    hello = "Hi,下午好"
                    imgAck = R.drawable.ic_btn_gray
                    binding.btnAck.alpha = 0.6f
                }
                in 19..24 -> {
                    hello = "Hi,晚上好"
                    imgBg = R.drawable.ic_sleep_night
                    if(hour <= 20){
                        imgAck = R.drawable.ic_btn_gray
                        binding.btnAck.alpha = 0.6f
                    }
                }
                in 0..5 -> {
                    imgBg = R.drawable.ic_sleep_night
                    hello = "Hi,晚上好"
                    imgAck = R.drawable.ic_btn_gray
                    binding.btnAck.alpha = 0.6f
                }
            }
            binding.tvHello.text = hello
            binding.btnAck.setBackgroundResource(imgAck)
            GlideUtils.getARG8888ImgRes(binding.imgBg,imgBg)
            GlideUtils.getARG8888ImgRes(binding.imgDragon,imgDragon)

            binding.btnAck.setOnClickListener {
                // A check-in is sent only for hours 7 to 9 or 21 onward; at hour 6 the button is
                // yellow, but a tap shows the toast instead.
                if(hour in 7..9 || hour in 21..24){
                    mViewModel?.let {
                        it.sleepSign(object : BaseCallBack<SleepInfo> {
                            override fun callBack(data: SleepInfo?) {
                                if(data!=null){
                                    // Status 0 labels the button with the sleep window and any
                                    // other value with the wake window, the same mapping as
                                    // getSleepInfo.
                                    if(data.data.status == 0){
                                        binding.btnAck.text = "睡觉时间 21:00-24:00"
                                    }else{
                                        binding.btnAck.text = "起床时间 07:00-10:00"
                                    }
                                    CommUtil.ToastU.showToast("成功领取奖励：${data.data.award}")
                                    // Posting to updateWelfareDate notifies any observer of that
                                    // channel; the posted value is always the fixed string "1".
                                    LiveDataBus.get().with("updateWelfareDate").postValue("1")
                                    imgAck = R.drawable.ic_btn_gray
                                    binding.btnAck.setBackgroundResource(imgAck)
                                }
                            }
                        })
                    }
                }else{
                    CommUtil.ToastU.showToast("当前不是起床或睡觉打卡时间哟~")
                }
            }
        }
    }

    private fun getSleepInfo(binding: ActivitySleepBinding) {
        mViewModel?.let {
            it.getSleepInfo(object : BaseCallBack<SleepInfo> {
                override fun callBack(data: SleepInfo?) {
                    if(data!=null){
                        if(data.data.status == 0){
                            binding.btnAck.text = "睡觉时间 21:00-24:00"
                        }else{
                            binding.btnAck.text = "起床时间 07:00-10:00"
                        }
                    }
                }
            })
        }
    }

    override fun reLogin() {

    }

    override fun findViewModelClass(): Class<VMSleep> {
        return VMSleep::class.java
    }
}
