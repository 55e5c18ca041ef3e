/*
 * Lets the user pick a feedback category from a popup list, type feedback with a live character
 * counter, and send both, plus an optional contact, through the view model. The category list sits
 * in the included overlay. Tapping the category row shows its root, and a pick or the back button
 * hides it. The picked label lives only in fdCategory's text, which the submit handler reads back.
 * A change listener copies the typed text into feedbackStr, so submit checks that field rather
 * than the edit box.
 */
package com.zc.bugsmis.ui.activities

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.utils.TextUtils
import com.zc.bugsmis.R
import com.zc.bugsmis.databinding.ActivityFeedbackBinding
import com.zc.bugsmis.databinding.Item45hSingleTextBinding
import com.zc.bugsmis.net.RqtFeedbackBean
import com.zc.bugsmis.vm.VMFeedback
import com.belvelia.zc.model_comm.base.BaseActivity
import com.belvelia.zc.model_comm.base.BindBaseAdapter
import com.belvelia.zc.model_comm.base.BindBaseViewHolder
import com.belvelia.zc.model_comm.callbacks.BaseCallBack
import com.belvelia.zc.model_comm.util.AppConfig
import com.belvelia.zc.model_comm.util.CommUtil.ToastU
import com.belvelia.zc.model_comm.util.EditViewUtil

class FeedbackActivity:BaseActivity<VMFeedback,ActivityFeedbackBinding>() {

    /**
     * Must stay declared above categoryAdapter, because the adapter's initializer reads this list
     * while the activity is being constructed.
     */
    var categories = mutableListOf("功能相关", "显示相关", "服务相关", "金币/余额相关", "其他问题")
    var categoryAdapter = object : BindBaseAdapter<String>(categories) {
        override fun getLayoutId(): Int = R.layout.item_45h_single_text
        override fun onBindViewHolder(holder: BindBaseViewHolder, position: Int) {
            var text = categories[position]
            (holder.binding as Item45hSingleTextBinding).itemSingleTv.text = text
            (holder.binding as Item45hSingleTextBinding).itemSingleTv.setOnClickListener {
                mBinding?.let {
                    it.fdCategory.text = text
                    it.include.llRoot.visibility = View.GONE
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_feedback

    /**
     * Kept in step with etFd by the listener below; it stays empty until the user types, which
     * makes submit reject it.
     */
    var feedbackStr = ""
    override fun processLogic() {
        setTopTitle("意见反馈")
        mBinding?.apply {
            include.rvFdCategory.layoutManager = LinearLayoutManager(this@FeedbackActivity)
            include.rvFdCategory.adapter = categoryAdapter
            EditViewUtil.EditDatachangeLister(etFd, object : BaseCallBack<String> {
                override fun callBack(data: String) {
                    feedbackStr = data
                    // Typing "hello" shows "5/150"; the 150 is only displayed, not enforced here.
                    checkNum.text = "${feedbackStr.length}/150"
                }
            })

            // The overlay starts hidden, so the list appears only after llCategory is tapped.
            include.llRoot.visibility = View.GONE
            include.backBtn.setOnClickListener { include.llRoot.visibility = View.GONE }
            llCategory.setOnClickListener { include.llRoot.visibility = View.VISIBLE }
            tvCommit.setOnClickListener {
                // Checks run in order: category, then content, then login. Contact is sent as
                // typed, even when empty.
                var category = fdCategory.text.toString()
                if (TextUtils.isEmpty(category)) {
                    ToastU.showToast("请选择类别~!")
                    return@setOnClickListener
                }
                if (TextUtils.isEmpty(feedbackStr)) {
                    ToastU.showToast("请输入反馈内容~!")
                    return@setOnClickListener
                }
                var contact = etContact.text.toString()
                var isLoginIn = AppConfig.Login.get()
                if (isLoginIn) {
                    mViewModel?.feedback(RqtFeedbackBean(category, feedbackStr,contact), object : BaseCallBack<Boolean?> {
                        // The result is only logged; no toast is shown and the form is not
                        // cleared.
                        override fun callBack(data: Boolean?) {
                            Log.i(TAG, "callBack: 意见反馈 ${data}")
                        }
                    })
                } else {
                    ToastU.showToast("请先登录再进行反馈操作")
                }
            }
        }
    }

    override fun reLogin() {
    }

    override fun findViewModelClass(): Class<VMFeedback> = VMFeedback::class.java

}
