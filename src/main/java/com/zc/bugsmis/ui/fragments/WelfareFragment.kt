/*
 * Builds the welfare page from three fixed lists that feed the hot-task grid, the daily-task list
 * and the reading list, and routes taps on the first two to screens by the item's title through
 * goWelfare. initData asks VMFWelfare for the account summary, writes money, sign count, balance
 * and the two daily limits into the views, and restarts a Handler loop that rotates fixed
 * withdrawal messages in tSwitcher every three seconds. LiveDataBus ties the page to the rest of
 * the app: "updateWelfareDate" reloads it and can trigger a day sign whose reward opens a dialog,
 * and "newWelfare" hides the lottie animation. onDestroy clears the Handler so the ticker stops
 * with the fragment.
 */
package com.zc.bugsmis.ui.fragments

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.NiceDialog
import com.shehuan.nicedialog.ViewConvertListener
import com.shehuan.nicedialog.ViewHolder
import com.ximalaya.ting.android.miyataopensdk.XmUISdk
import com.zc.bugsmis.R
import com.zc.bugsmis.adapter.WelfareDayAdapter
import com.zc.bugsmis.adapter.WelfareHotAdapter
import com.zc.bugsmis.adapter.WelfareReadAdapter
import com.zc.bugsmis.application.CrossApp
import com.zc.bugsmis.databinding.FragmentWelfareBinding
import com.zc.bugsmis.model.RewardRspEntity
import com.zc.bugsmis.model.WelfareDayEntity
import com.zc.bugsmis.model.WelfareHotEntity
import com.zc.bugsmis.model.WelfareReadEntity
import com.zc.bugsmis.ui.activities.DaySignActivity
import com.zc.bugsmis.ui.activities.EatingActivity
import com.zc.bugsmis.ui.activities.FillInviterActivity
import com.zc.bugsmis.ui.activities.InviteActivity
import com.zc.bugsmis.ui.activities.LuckyPanActivity
import com.zc.bugsmis.ui.activities.MoneyActivity
import com.zc.bugsmis.ui.activities.SleepActivity
import com.zc.bugsmis.ui.adsact.KSRewardVideoActivity
import com.zc.bugsmis.vm.VMFWelfare
import com.belvelia.zc.model_comm.base.BaseFragment
import com.belvelia.zc.model_comm.base.BaseOnClickListener
import com.belvelia.zc.model_comm.util.CommUtil
import com.belvelia.zc.model_comm.util.LiveDataBus
import java.math.BigDecimal
import java.math.RoundingMode

class WelfareFragment : BaseFragment<VMFWelfare, FragmentWelfareBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_welfare
    }

    override fun findViewModelClass(): Class<VMFWelfare> {
        return VMFWelfare::class.java
    }

    override fun initView() {

    }

    override fun initData() {
        // Dropping any pending tick before sending a fresh one keeps a single ticker chain alive,
        // so calling initData again (it runs on every "updateWelfareDate" event) does not speed up
        // the rotation.
        handler.removeMessages(0);
        mViewModel?.let { vm ->
            vm.getWelfareInfo {
                // A null summary leaves every view as it was; only the ticker restart below still
                // happens.
                if (it != null) {
                    mBinding?.apply {
                        // toInt drops the fraction, so a money value of 12.9 shows as 12.
                        tvTitle.text = BigDecimal(it.data.money).toInt().toString()
                        tvSignCount.text = "${it.data.signCount}/30"
                        // Scale 0 with RoundingMode.DOWN truncates toward zero: 1234.99 shows as
                        // 1234 and -3.7 as -3.
                        tvAllBlance.text =
                            BigDecimal(it.data.balance).setScale(0, RoundingMode.DOWN).toString()
                        tvAllCny.text = "${it.data.balanceCny}元"
                        // Indices 0 and 1 are the video and lottery rows of welfareDayList; the
                        // entries are edited in place and dayAdapter is then told to redraw, so
                        // reordering that list would put these counts on the wrong rows.
                        welfareDayList[0].limitStr = "${it.data.dayVideoCount}/6"
                        welfareDayList[1].limitStr = "${it.data.currentCount}/3"
                        dayAdapter.notifyDataSetChanged()
                        // Only a signFlag of exactly 1 shows the already-received caption; every
                        // other value shows the sign-to-receive caption.
                        if (1 == it.data.signFlag){
                            tvStartTitle.text="已获得"
                        }else{
                            tvStartTitle.text="签到获得"

                        }
                    }


                }

            }

            // This send sits outside the callback, so the ticker restarts whether or not a summary
            // is delivered.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Each call shows the next message and reschedules itself through the Handler after 3000 ms,
     * so once started the loop runs until onDestroy removes the pending messages.
     */
    fun next() {
        if (tickerTexts.size > 0) {
            mBinding?.apply {
                // The post-increment cycles indices. With 3 entries, tickerIndex 0,1,2,3,4 shows items
                // 0,1,2,0,1.
                tSwitcher?.setText(tickerTexts?.get(tickerIndex++ % (tickerTexts?.size ?: 0)))
            }
        }

        // The reschedule happens even when tickerTexts is empty, so the loop keeps polling every
        // three seconds.
        handler.sendEmptyMessageDelayed(0, 3000)

    }

    var tickerIndex = 0
    val tickerTexts = mutableListOf<String>("001** 一分钟前提现18元", "002** 一分钟前提现28元", "003** 一分钟前提现38元")
    /**
     * The Handler uses the looper of the thread that constructs the fragment and reacts only to
     * what == 0; returning false also passes the message to Handler.handleMessage, which a plain
     * Handler leaves empty.
     */
    var handler = Handler(Handler.Callback {
        if (it.what == 0) {
            next()
        }
        false
    })

    override fun onDestroy() {
        // Removing every callback and message ends the next() loop; without it the Handler would
        // keep posting and touching mBinding after the fragment is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun initEvent() {
        mBinding?.apply {
            // With three columns, the seven hot entries fill two full rows and one cell of a
            // third.
            rvHot.layoutManager = GridLayoutManager(context, 3)
            rvHot.adapter = hotAdapter
            hotAdapter.setOnClickListener(object : BaseOnClickListener<WelfareHotEntity> {
                override fun onClick(data: WelfareHotEntity, position: Int) {

                    // Hot items are dispatched by their display name, so goWelfare must use
                    // exactly the same strings as welfareHotList.
                    goWelfare(data.name)
                }
            })
            tvMoney.setOnClickListener {
                startActivity(Intent(context, MoneyActivity::class.java))
            }
            rvWelfareDay.layoutManager = LinearLayoutManager(context)
            rvWelfareDay.adapter = dayAdapter
            dayAdapter.setOnClickListener(object : BaseOnClickListener<WelfareDayEntity> {
                override fun onClick(data: WelfareDayEntity, position: Int) {
                    goWelfare(data.title)
                }
            })
            rvWelfareRead.layoutManager = LinearLayoutManager(context)
            rvWelfareRead.adapter = readAdapter
            readAdapter.setOnClickListener(object : BaseOnClickListener<WelfareReadEntity> {
                override fun onClick(data: WelfareReadEntity, position: Int) {
                    // Reading rows only show a toast and open no screen.
                    CommUtil.ToastU.showToast("阅读福利即将开放")
                }
            })
            // The tap only posts 1 on "getNewUserWelfare"; the animation is hidden by the
            // "newWelfare" observer below, not by this tap.
            lottie.setOnClickListener{
              LiveDataBus.get().with("getNewUserWelfare").postValue(1)
            }
            fl.setOnClickListener{
                val intent= Intent(context,DaySignActivity::class.java)
                startActivity(intent)
            }
            // setText on tSwitcher fills the views this factory makes, so each message shows in
            // white 13sp text that fills the switcher.
            tSwitcher.setFactory(ViewSwitcher.ViewFactory {
                var textView: TextView? = null
                // 实例化
                textView = TextView(context)
                // 设置字体大小
                textView.textSize = 13f
                textView.setTextColor(Color.WHITE)
                // 设置布局参数
                val fparmas: ViewGroup.LayoutParams =  FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                textView.layoutParams = fparmas
                // 设置文字靠右
                textView.gravity = Gravity.RIGHT
                textView
            })
        }

        // The value "3" also triggers a day sign and calls initData once the sign result has
        // arrived; every other value calls initData at once.
        LiveDataBus.get().with("updateWelfareDate", String::class.java!!)
            .observe(this!!, androidx.lifecycle.Observer {
                if (it.equals("3")) {
                    //签到领取
                    mViewModel?.daySign {data:RewardRspEntity? ->
                       if (data!=null&&data.data!=null){
                               // The reward dialog opens only when both the response and its data
                               // are present; initData below runs either way, so the page
                               // refreshes even when the sign returns nothing.
                               val signCount=  data.data.signCount
                           val  earnings=  data.data.earnings
                            showAd(signCount,earnings);
                        }
                        initData()
                    }
                } else
                    initData()
            })
        LiveDataBus.get().with("newWelfare", Int::class.java)
            .observe(this, object : Observer<Int?> {
                override fun onChanged(value: Int?) {
                    mBinding?.apply {
                        // Only the value 1 stops and hides the animation; other values leave it as
                        // is, and nothing here shows it again.
                        if (value == 1) {
                            lottie.cancelAnimation()
                            lottie.visibility = View.GONE
                        }
                    }
                }
            })
    }

    fun showAd(
        signCount: String, earnings: String
    ) {
        // setOutCancel(false) keeps outside taps from closing the dialog, and tv_ack dismisses it;
        // the content line shows earnings and the countdown view shows signCount.
        NiceDialog.init()
            .setLayoutId(R.layout.layout_com_ad_ear)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                    holder.getView<View>(R.id.tv_ack).setOnClickListener {
                        dialog.dismiss()
                    }
                    holder.getView<TextView>(R.id.tv_content)
                        .setText("本次激励收益：:+${earnings} ")
                    holder.getView<TextView>(R.id.tv_countdown).setText("领取次数:${signCount}")
                }
            })
            .setMargin(10)
            .setOutCancel(false)
            .show(fragmentManager)
    }

    /**
     * These names are the keys goWelfare matches on, and each of the seven has a branch there.
     */
    var welfareHotList = mutableListOf<WelfareHotEntity>(
        WelfareHotEntity("观看视频", R.drawable.c_welfare_hot_item_video, false),
        WelfareHotEntity("幸运抽奖", R.drawable.c_welfare_hot_item_choujiang, false),
        WelfareHotEntity("邀请好友", R.drawable.c_welfare_hot_item_friend, false),
        WelfareHotEntity("天天分享", R.drawable.c_welfare_hot_item_share, false),
        WelfareHotEntity("健康督促", R.drawable.c_welfare_hot_item_sleep, false),
        WelfareHotEntity("晚餐补贴", R.drawable.c_welfare_hot_item_wancan, false),
        WelfareHotEntity("填邀请人", R.drawable.c_welfare_hot_item_tianxie, false)

    )

    var hotAdapter = WelfareHotAdapter(welfareHotList)

    /**
     * The "0/6" and "0/3" strings have the same form that initData later writes into limitStr from
     * the live counts, so they show until a summary arrives.
     */
    var welfareDayList = mutableListOf<WelfareDayEntity>(
        WelfareDayEntity("观看视频", "每日6次，海量奖励", "0/6", false, "最多+12456"),
        WelfareDayEntity("幸运抽奖", "每日3次，巨额红包等你来拿", "0/3", false, "最高+100000")
    )

    var dayAdapter = WelfareDayAdapter(welfareDayList)

    var welfareReadList = mutableListOf<WelfareReadEntity>(
        WelfareReadEntity("阅读", "2", false, "+58"),
        WelfareReadEntity("阅读", "10", false, "+108"),
        WelfareReadEntity("阅读", "30", false, "+188"),
        WelfareReadEntity("阅读", "60", false, "+288"),
        WelfareReadEntity("阅读", "120", false, "+488"),
        WelfareReadEntity("阅读", "180", false, "+688")
    )

    var readAdapter = WelfareReadAdapter(welfareReadList)

    /**
     * Names with no branch fall into the empty else and do nothing, so a renamed list entry
     * silently loses its action.
     */
    private fun goWelfare(name: String?) {
        when (name) {
            "幸运抽奖" -> {
                startActivity(Intent(context, LuckyPanActivity::class.java))
            }
            "天天分享" -> {
                CrossApp.get().sendUrlToWx {
                    try {
                        // The share reply's data is parsed as an Int gold amount, and a dialog
                        // opens only when it is above zero; a null reply or non-numeric data
                        // throws, is caught below, and no dialog shows.
                        val gold: Int =
                            it!!.data.toInt()
                        if (gold > 0) {
                            createComOneTextDialog(
                                "分享有奖",
                                "恭喜获得分享奖励 $gold"
                            ) { isConfirm, content ->

                            }
                        }
                    } catch (e: Exception) {

                    }
                }
            }
            "学富五车" -> {
                XmUISdk.getInstance().startMain(context)
            }
            "观看视频" -> {
                val intent= Intent(context, KSRewardVideoActivity::class.java)
                intent.putExtra("index",1)
                startActivity(intent)
            }
            "填邀请人" -> {
                startActivity(Intent(context, FillInviterActivity::class.java))
            }
            "邀请好友" -> {
                startActivity(Intent(context, InviteActivity::class.java))
            }
            "健康督促" -> {
                startActivity(Intent(context, SleepActivity::class.java))

            }

            "晚餐补贴" -> {
                startActivity(Intent(context, EatingActivity::class.java))
            }
            else -> {}
        }

    }


}
