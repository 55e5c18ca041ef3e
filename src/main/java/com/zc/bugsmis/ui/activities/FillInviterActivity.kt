/*
 * Lets a user submit an inviter code through VMFillInviter and shows a feed ad below the form. The
 * form starts locked when the cached user info already marks an invitation as bound. After a
 * successful submit it locks the same way and posts an update event so observers can refresh
 * welfare data. isBinding stops a second tap from sending another request while one is pending.
 */
package com.zc.bugsmis.ui.activities

import android.util.Log
import com.zc.bugsmis.R
import com.zc.bugsmis.application.CrossApp
import com.zc.bugsmis.config.ks.BugsKsAdLoadUtil
import com.zc.bugsmis.config.ks.KsConstant
import com.zc.bugsmis.databinding.ActivityFillinviterBinding
import com.zc.bugsmis.vm.VMFillInviter
import com.belvelia.zc.model_comm.base.BaseActivity
import com.belvelia.zc.model_comm.callbacks.BaseCallBack
import com.belvelia.zc.model_comm.model.BaseModel
import com.belvelia.zc.model_comm.util.CommUtil.ToastU
import com.belvelia.zc.model_comm.util.LiveDataBus

class FillInviterActivity:BaseActivity<VMFillInviter,ActivityFillinviterBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_fillinviter
    /**
     * Set before the request and cleared in its callback; any tap in between only shows a wait
     * toast.
     */
    var isBinding = false
    override fun processLogic() {
        setTopTitle("填写邀请人")
        mBinding?.apply {
            if (CrossApp.get().userInfoBean != null) {
                var userInfoBean = CrossApp.get().userInfoBean
                // Only a bindingInvitation value of 1 locks the form; any other value leaves it
                // editable.
                if (userInfoBean != null && userInfoBean.bindingInvitation == 1) {
                    editInvitation.setText("邀请人已填写")
                    btnCommit.setText("已完成")
                    btnCommit.isEnabled = false
                    btnCommit.setAlpha(0.8f)
                }
            }
            btnCommit.setOnClickListener {
                var invitationStr = editInvitation.text.toString()
                if (invitationStr.length == 0) {
                    ToastU.showToast("请输入邀请码~")
                    return@setOnClickListener
                }
                // All whitespace is removed before sending, so "AB 12" is submitted as "AB12".
                invitationStr = invitationStr.replace(Regex("\\s"), "")

                Log.i(TAG, "processLogic: invitationStr $invitationStr")
                if (isBinding) {
                    ToastU.showToast("请稍后~")
                    return@setOnClickListener
                }

                isBinding = true
                showLoading(  "正在绑定中...")
                mViewModel?.bindInvitation(invitationStr, object : BaseCallBack<BaseModel?> {
                    override fun callBack(data: BaseModel?) {
                        // Cleared before the result is checked, so a failed request also allows a
                        // new tap.
                        isBinding = false
                        hideLoading()
                        // A null result leaves the button enabled so the user can retry.
                        if (data != null) {
                            // Posts "1" under the key "updateWelfareDate"; LiveDataBus observers
                            // of that key receive it.
                            LiveDataBus.get().with("updateWelfareDate").postValue("1")
                            btnCommit.setText("已完成填写")
                            btnCommit.isEnabled = false
                            btnCommit.setAlpha(0.8f)
                        }
                    }
                })
            }

            BugsKsAdLoadUtil.loadSingleFeedAd(KsConstant.KS_Feed, feedContainer)
        }
    }

    override fun reLogin() {
        // Opens WXLoginAtivity and then logs the user out through CrossApp.
        startActivity(WXLoginAtivity::class.java)
        CrossApp.get().logOut()
    }

    override fun findViewModelClass(): Class<VMFillInviter> = VMFillInviter::class.java

}
