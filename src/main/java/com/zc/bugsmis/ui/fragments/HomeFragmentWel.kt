/*
 * Welcome fragment that rotates notification titles in a text switcher, shows a tag cloud and
 * links to the description and notification screens. initData asks VMHomeWel for notifications,
 * with this fragment as the callback. callBack refills titles and posts message 0, which makes the
 * handler call next; next shows one title and posts message 0 again four seconds later. The titles
 * list, titleIndex and handler form the state of that loop, and onDestroy clears the handler queue
 * to end it.
 */
package com.zc.bugsmis.ui.fragments

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.widget.TextView
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.zc.bugsmis.R
import com.zc.bugsmis.adapter.CommTagsAdapter
import com.zc.bugsmis.databinding.FragmentHomeWelBinding
import com.zc.bugsmis.model.RecordEntity
import com.zc.bugsmis.ui.activities.DescriptionActivity
import com.zc.bugsmis.ui.activities.NotifyListActivity
import com.zc.bugsmis.vm.VMHomeWel
import com.belvelia.zc.model_comm.base.BaseFragment
import com.belvelia.zc.model_comm.callbacks.BaseCallBack
import com.belvelia.zc.model_comm.util.CommUtil

class HomeFragmentWel : BaseFragment<VMHomeWel, FragmentHomeWelBinding>(),
    BaseCallBack<RecordEntity?> {

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_wel
    }

    override fun findViewModelClass(): Class<VMHomeWel> {
        return VMHomeWel::class.java
    }

    val titles = mutableListOf<String>()
    var titleIndex: Int = 0
    /**
     * titleIndex grows on every tick and wraps through the modulo, so with 3 titles the ticks 0,
     * 1, 2, 3 show titles 0, 1, 2, 0. With no titles nothing is shown, but the next tick is still
     * scheduled, so the loop keeps running until onDestroy.
     */
    fun next() {
        if (titles.size > 0) mBinding?.tvSwc?.setText(titles[titleIndex++ % titles.size])
        //每4秒滚动一次
        handler.sendEmptyMessageDelayed(0, 4000)
    }

    /**
     * The handler uses the looper of the thread that constructs the fragment. Returning false lets
     * the handler's own handleMessage run after this callback.
     */
    var handler = Handler(Handler.Callback {
        if (it.what == 0) {
            next()
        }
        false
    })

    override fun onDestroy() {
        // Removes every pending message, including the self-rescheduled message 0, so next cannot
        // fire after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun initView() {
        mBinding?.let { binding ->
            (binding.rootRefresh as RefreshLayout).setRefreshHeader(ClassicsHeader(context))
            (binding.rootRefresh as RefreshLayout).setRefreshFooter(ClassicsFooter(context))
            (binding.rootRefresh as RefreshLayout).setOnRefreshListener { it ->
                it.finishRefresh(2000)
                // The header closes after 2000 ms while initData re-requests notifications; when
                // they arrive, callBack restarts the title loop with fresh titles.
                initData()
            }
            (binding.rootRefresh as RefreshLayout).setOnLoadMoreListener {
                // Load-more fetches nothing; it only closes the footer after 2000 ms.
                it.finishLoadMore(2000)
            }
            binding.tvSwc.setFactory {
                val textView = TextView(context)
                textView.textSize = 16f
                textView.setTextColor(Color.WHITE)
                textView
            }
            binding.mTagCloudView.setAdapter(
                CommTagsAdapter(
                    mutableListOf(
                        "虫虫1号",
                        "虫虫2号",
                        "虫虫3号",
                        "虫虫4号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫2号",
                        "虫虫3号",
                        "虫虫4号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫2号",
                        "虫虫3号",
                        "虫虫4号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                        "虫虫1号",
                    )
                )
            )
            // position is zero-based, so the first tag shows 1 in the toast.
            binding.mTagCloudView.setOnTagClickListener { parent, view, position ->
                CommUtil.ToastU.showToast("虫虫***是宙元中第" + (position + 1) + "位居民，授予'开元'称号~")
            }

            binding.tvWanfa.setOnClickListener {
                val intent = Intent(context, DescriptionActivity::class.java)
                // DescriptionActivity receives type 1 here and type 2 from tvDescription below.
                intent.putExtra("type", 1)
                startActivity(intent)
            }
            binding.tvDescription.setOnClickListener {
                val intent = Intent(context, DescriptionActivity::class.java)
                intent.putExtra("type", 2)
                startActivity(intent)
            }

        }
    }

    override fun initData() {
        mViewModel?.getNotifies(this)
    }

    override fun initEvent() {
        mBinding?.let { binding ->
            binding.tvSwc.setOnClickListener {
                startActivity(Intent(context, NotifyListActivity::class.java))
            }
        }
    }


    /**
     * When data, data.data or its records are null, nothing happens and the old titles and loop
     * stay as they were. Otherwise titles are replaced but titleIndex is kept, so with titleIndex
     * 5 and three new titles the next title shown is index 2.
     */
    override fun callBack(data: RecordEntity?) {
        if (data != null) {
            if (data.data != null && data.data.records != null) {
                titles.clear()
                val count = data.data.records.size
                if (count > 0) for (i in 0 until count) {
                    titles.add(data.data.records[i].title)
                }
                // Drop a pending rotation so a refresh does not start a second loop
                handler.removeMessages(0)
                // obtainMessage yields what 0, which the handler callback routes to next, so the
                // first fresh title appears at once; the callback never reads obj.
                val msg = handler.obtainMessage()
                msg.obj = 0
                handler.sendMessage(msg)
            }
        }

    }
}
