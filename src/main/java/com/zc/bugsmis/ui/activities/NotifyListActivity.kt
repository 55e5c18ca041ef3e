/*
 * Lists notices in a RecyclerView with pull-to-refresh, and opens NoticeInfoActivity for a tapped
 * notice. The activity passes itself to VMNotify.getNotifies and also implements BaseCallBack, and
 * callBack replaces the contents of datas. NoticeAdapter is built on that same list object, so the
 * list is changed in place and the adapter is then notified.
 */
package com.zc.bugsmis.ui.activities

import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.zc.bugsmis.R
import com.zc.bugsmis.adapter.NoticeAdapter
import com.zc.bugsmis.application.CrossApp
import com.zc.bugsmis.databinding.ActivityNotifiesBinding
import com.zc.bugsmis.model.RecordEntity
import com.zc.bugsmis.vm.VMNotify
import com.belvelia.zc.model_comm.base.BaseActivity
import com.belvelia.zc.model_comm.base.BaseOnClickListener
import com.belvelia.zc.model_comm.callbacks.BaseCallBack

class NotifyListActivity : BaseActivity<VMNotify, ActivityNotifiesBinding>(),
    BaseCallBack<RecordEntity>,
    BaseOnClickListener<RecordEntity.DataBean.RecordsBean> {
    lateinit var adapter: NoticeAdapter
    /**
     * The adapter keeps this exact list, so it must be cleared and refilled rather than
     * reassigned, or the adapter would keep showing the old list.
     */
    var datas: MutableList<RecordEntity.DataBean.RecordsBean> = mutableListOf()
    override fun getLayoutId(): Int {
        return R.layout.activity_notifies
    }

    override fun processLogic() {
        setTopTitle("公告")
        // The lateinit adapter is created before the first request, so it already exists whenever
        // callBack runs.
        adapter = NoticeAdapter(datas)
        mViewModel?.getNotifies(this)
        mBinding!!.rvNotice.layoutManager = LinearLayoutManager(this)
        mBinding!!.rvNotice.adapter = adapter
        adapter.setOnClickListener(this)
        val refreshLayout = mBinding?.refreshLayout as RefreshLayout
        refreshLayout.setRefreshHeader(ClassicsHeader(this))
        refreshLayout.setRefreshFooter(ClassicsFooter(this))
        refreshLayout.setOnRefreshListener { refreshlayout: RefreshLayout ->
            refreshlayout.finishRefresh(2000)
            //加载最新数据
            mViewModel?.getNotifies(this)
        }
        refreshLayout.setOnLoadMoreListener { refreshlayout: RefreshLayout ->
            refreshlayout.finishLoadMore(2000);
        }
    }

    override fun reLogin() {
        startActivity(WXLoginAtivity::class.java)
        CrossApp.get().logOut()
    }

    override fun findViewModelClass(): Class<VMNotify> {
        return VMNotify::class.java
    }

    fun freshUI(data: RecordEntity.DataBean) {

    }

    override fun callBack(data: RecordEntity?) {
        // A null response or a null data field leaves the current list and adapter unchanged.
        if (data == null) {
            return
        }
        if (data.data == null) {
            return
        }
        // Clearing before addAll makes each response replace the list, so a refresh does not
        // duplicate entries.
        datas.clear();
        datas.addAll(data.data.records);
        adapter.notifyDataSetChanged()
    }

    override fun onClick(data: RecordEntity.DataBean.RecordsBean, position: Int) {
        // The id is sent under "noticeId", the key NoticeInfoActivity reads, where -1 would be
        // rejected.
        startActivity(NoticeInfoActivity::class.java, "noticeId", data.id);
    }
}
