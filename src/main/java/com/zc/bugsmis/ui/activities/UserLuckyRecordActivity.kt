/*
 * Shows the user's prize records in a vertical RecyclerView. The view model's getUserRecord
 * callback refills the list that the adapter was built on, then notifies the adapter so the rows
 * redraw.
 */
package com.zc.bugsmis.ui.activities

import androidx.recyclerview.widget.LinearLayoutManager

import com.zc.bugsmis.R
import com.zc.bugsmis.adapter.LuckyRecordAdapter
import com.zc.bugsmis.application.CrossApp
import com.zc.bugsmis.databinding.ActivityUserLuckyRecordBinding
import com.zc.bugsmis.model.AllLuckyResult
import com.zc.bugsmis.vm.VMUserLuckyRecord
import com.belvelia.zc.model_comm.base.BaseActivity

class UserLuckyRecordActivity : BaseActivity<VMUserLuckyRecord?, ActivityUserLuckyRecordBinding?>() {
    /**
     * The adapter holds this same list instance, so filling it in place is what the adapter
     * displays.
     */
    var list: MutableList<AllLuckyResult.DataBean> = mutableListOf()
    var adapter: LuckyRecordAdapter = LuckyRecordAdapter(list)

    override fun getLayoutId(): Int {
        return R.layout.activity_user_lucky_record
    }

    override fun processLogic() {
        setTopTitle("中奖记录")
        val binding = mBinding
        binding?.apply {
            rvLuckyHis.layoutManager = LinearLayoutManager(this@UserLuckyRecordActivity)
            rvLuckyHis.adapter = adapter
        }
        val viewModel = mViewModel
        viewModel?.getUserRecord { result ->
            result?.let {
                // Clearing before adding replaces the rows instead of appending, so a repeated
                // load shows no duplicates.
                list.clear()
                list.addAll(it.data)
                adapter.notifyDataSetChanged()
            }

        }
    }

    override fun reLogin() {
        startActivity(WXLoginAtivity::class.java)
        CrossApp.get().logOut()
    }

    /**
     * The cast matches the nullable type argument that BaseActivity was declared with.
     */
    override fun findViewModelClass(): Class<VMUserLuckyRecord?>? {
        return VMUserLuckyRecord::class.java as Class<VMUserLuckyRecord?>
    }
}
