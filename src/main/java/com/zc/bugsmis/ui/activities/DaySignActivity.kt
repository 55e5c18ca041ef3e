/*
 * Daily sign-in screen that shows a calendar of sign records and a sign button. On start it loads
 * the calendar and the welfare info. Either a button press or a tap on a calendar cell leads to
 * startSign. A successful sign posts "updateWelfareDate" on the LiveDataBus and reloads both data
 * sets. signRecordBean holds the last calendar response, and sign-in is refused until it is set.
 */
package com.zc.bugsmis.ui.activities

import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import com.zc.bugsmis.R
import com.zc.bugsmis.adapter.SignCalenderAdapter
import com.zc.bugsmis.databinding.ActivityDaysignBinding
import com.zc.bugsmis.model.SignRecordBean
import com.zc.bugsmis.vm.VMDaysign
import com.belvelia.zc.model_comm.base.BaseActivity
import com.belvelia.zc.model_comm.base.BaseOnClickListener
import com.belvelia.zc.model_comm.util.CommUtil
import com.belvelia.zc.model_comm.util.LiveDataBus
import java.math.BigDecimal

class DaySignActivity : BaseActivity<VMDaysign, ActivityDaysignBinding>(),
    BaseOnClickListener<SignRecordBean.DataBean.SignRecordsBean> {
    override fun getLayoutId(): Int = R.layout.activity_daysign

    override fun findViewModelClass(): Class<VMDaysign>? {
        return VMDaysign::class.java
    }

    override fun reLogin() {

    }

    /**
     * Filled by getSignCalender. The button and startSign read its data.day, so both depend on the
     * calendar having loaded.
     */
    var signRecordBean: SignRecordBean? = null

    override fun processLogic() {
        setTopTitle("签到")

        mBinding?.let {
            it.tvSign.setOnClickListener {
                // Pressing the button before the calendar arrives only shows a toast. No request
                // is made.
                if (null == signRecordBean) {
                    CommUtil.ToastU.showToast("暂未获取签到信息~")
                    return@setOnClickListener
                }
                val day = signRecordBean!!.data.day
                startSign(day)
            }
        }

        getSignData()
    }

    /**
     * 开始签到
     */
    private fun startSign(day: String) {
        showLoading("签到中...")
        // When the requested day matches the record's current day, an empty string is sent in its
        // place. So tapping the button sends "", while a past cell's id is sent as-is for a
        // make-up sign.
        var mday = day
        if (signRecordBean!!.data.day == day) {
            mday = ""
        }
        Log.i(
            TAG,
            "startSign: signRecordBean!!.data.da ${signRecordBean!!.data.day} day $day mday $mday"
        )
        mViewModel?.startSign(mday) {
            hideLoading()
            // Loading is hidden before the null check, so a failed sign still closes the dialog
            // and leaves the screen unchanged.
            if (null == it) return@startSign
            // Tells other observers of this key to refresh their welfare data.
            LiveDataBus.get().with("updateWelfareDate").postValue("1")
            getSignData()
        }
    }

    /**
     * 获取签到信息
     */
    private fun getSignData() {
        // 获取日历
        getSignCalender()

        getSelfare()
    }

    private fun getSignCalender() {
        mViewModel?.getSignCalendar {
            if (null == it) return@getSignCalendar

            signRecordBean = it

            // The adapter receives a one-element list that wraps the whole DataBean. Laying out
            // the individual records is left to the adapter.
            val rList = ArrayList<SignRecordBean.DataBean>()
            rList.add(it.data)
            val calendarAdapter = SignCalenderAdapter(rList)

            mBinding?.let { binding ->
                binding.rvCalender.layoutManager = GridLayoutManager(this, 7)
                binding.rvCalender.adapter = calendarAdapter

                calendarAdapter.setOnClickListener(this)
            }

        }


    }

    private fun getSelfare() {
        mViewModel?.getWelfareInfo {
            if (null == it) return@getWelfareInfo

            mBinding?.let { binding ->
                binding.tvTitle.text = BigDecimal(it.data.money).toInt().toString()

                // A signFlag of 1 means already signed today, so the button is disabled and dimmed
                // to half opacity. Any other value re-enables it.
                if (1 == it.data.signFlag) {
                    binding.tvSign.isEnabled = false
                    binding.tvSign.text = "已签到"
                    binding.tvStartTitle.text = "已获得"
                    binding.tvSign.alpha = 0.5f
                } else {
                    binding.tvSign.text = "签到"
                    binding.tvSign.isEnabled = true
                    binding.tvStartTitle.text = "签到获得"
                    binding.tvSign.alpha = 1f
                }
            }

        }


    }

    /**
     * Tapping a calendar cell signs for that record's id through the same path as the button.
     */
    override fun onClick(data: SignRecordBean.DataBean.SignRecordsBean, position: Int) {
        // 补签

        startSign(data.id)

    }
}
