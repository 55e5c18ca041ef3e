/*
 * Shows the signed-in user's profile page. It loads user info through the view model, fills the
 * header, stats and invitation code, and caches the user id and an Alipay-bound flag in AppConfig
 * for later clicks. A Handler loop on message 0 reloads a feed ad into feedContainer on resume, on
 * visibility changes and on hide toggles, then reschedules itself every ten minutes until
 * onDestroy clears it. Clicks open other screens, copy the invite code, start WeChat customer
 * service, log out or rename the user. Binding Alipay runs an OpenAuthTask, whose callback sends
 * the returned auth code to the bindZfb endpoint and marks the flag as bound on success.
 */
package com.zc.bugsmis.ui.fragments

import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import com.alipay.sdk.app.OpenAuthTask
import com.facebook.shimmer.Shimmer
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zc.bugsmis.R
import com.zc.bugsmis.application.CrossApp
import com.zc.bugsmis.config.ks.BugsKsAdLoadUtil
import com.zc.bugsmis.config.ks.KsConstant
import com.zc.bugsmis.databinding.FragmentMineBinding
import com.zc.bugsmis.model.RQUserBindZFBBean
import com.zc.bugsmis.model.UserInfoBean
import com.zc.bugsmis.net.NetApis
import com.zc.bugsmis.ui.activities.EatingActivity
import com.zc.bugsmis.ui.activities.InviteActivity
import com.zc.bugsmis.ui.activities.LuckyPanActivity
import com.zc.bugsmis.ui.activities.SettingsActivity
import com.zc.bugsmis.ui.activities.SleepActivity
import com.zc.bugsmis.ui.activities.WXLoginAtivity
import com.zc.bugsmis.ui.activities.WalletActivity
import com.zc.bugsmis.ui.adsact.KSRewardVideoActivity
import com.zc.bugsmis.vm.VMMineF
import com.belvelia.zc.model_comm.base.BaseFragment
import com.belvelia.zc.model_comm.callbacks.BaseCallBack
import com.belvelia.zc.model_comm.callbacks.BaseComDialogCallBack
import com.belvelia.zc.model_comm.model.BaseModel
import com.belvelia.zc.model_comm.net.RetrofitManager
import com.belvelia.zc.model_comm.util.AppConfig
import com.belvelia.zc.model_comm.util.ButtonUtil
import com.belvelia.zc.model_comm.util.CommUtil
import com.belvelia.zc.model_comm.util.ConventRespUtils
import com.belvelia.zc.model_comm.util.CopyButtonLibrary
import com.belvelia.zc.model_comm.util.GlideUtils
import com.belvelia.zc.model_comm.util.LiveDataBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.URLEncoder

class MineFragment : BaseFragment<VMMineF, FragmentMineBinding>() {

    override fun getLayoutId(): Int =
        R.layout.fragment_mine

    /**
     * Message 0 is the only one acted on. It loads the feed ad, and requestAd queues the next 0
     * ten minutes later, so one pending message keeps the cycle going. Returning false leaves the
     * message to Handler's own handleMessage as well.
     */
    var handler = Handler {
        if (it.what == 0) {
            requestAd(KsConstant.KS_Feed)
        }
        false
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.i(TAG, "onHiddenChanged: $hidden")
        // Runs on both hiding and showing. Removing any pending 0 first makes the immediate reload
        // replace the ten-minute timer instead of starting a second cycle.
        handler.removeMessages(0)
        handler.sendEmptyMessage(0)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Log.i(TAG, "setUserVisibleHint: isVisibleToUser $isVisibleToUser")
        // Only the visible case triggers a reload, and becoming invisible leaves the current timer
        // running.
        if (isVisibleToUser) {
            handler.removeMessages(0)
            handler.sendEmptyMessage(0)
        }
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "onResume: ")
        // Same cancel-then-post step, so each resume shows a fresh ad at once and restarts the
        // countdown.
        handler.removeMessages(0)
        handler.sendEmptyMessage(0)
    }

    override fun getUserVisibleHint(): Boolean {
        return super.getUserVisibleHint()

    }

    override fun findViewModelClass(): Class<VMMineF> =
        VMMineF::class.java

    /**
     * 加载广告配置
     * @param posId 广告位id
     */
    private fun requestAd(posId: Long) {
        // Rescheduling before loading leaves exactly one pending message. The delay is 10 * 60 *
        // 1000L = 600000 ms, so an ad is replaced ten minutes later while the fragment lives.
        handler.removeMessages(0)
        handler.sendEmptyMessageDelayed(0, 10 * 60 * 1000L)
        // Without a binding the ad is skipped, but the next attempt is already scheduled.
        mBinding?.apply {
            BugsKsAdLoadUtil.loadSingleFeedAd(posId, this.feedContainer)
        }
    }

    override fun initView() {
        requestAd(KsConstant.KS_Feed)
        // This WeChat API handle is used only by the customer service click, to check the
        // installed version and send the request.
        var api = WXAPIFactory.createWXAPI(context, appId)
        mBinding?.apply {
            rootRefresh.setRefreshHeader(ClassicsHeader(context))
            rootRefresh.setRefreshFooter(ClassicsFooter(context))
            // finishRefresh(2000) ends the header animation after two seconds, however long the
            // reload takes, and initData refetches user info.
            rootRefresh.setOnRefreshListener {
                it.finishRefresh(2000)
                initData()
            }
            // Load-more fetches nothing and only closes the footer after two seconds.
            rootRefresh.setOnLoadMoreListener {
                it.finishLoadMore(2000)
            }
            flZd.setOnClickListener { startActivity(Intent(context, WalletActivity::class.java)) }
            ll1.setOnClickListener {
                val intent = Intent(context, KSRewardVideoActivity::class.java)
                intent.putExtra("index", 1)
                startActivity(intent)
            }
            ll2.setOnClickListener {
                startActivity(Intent(context, LuckyPanActivity::class.java))
            }
            ll3.setOnClickListener {
                startActivity(Intent(context, EatingActivity::class.java))
            }
            ll4.setOnClickListener {
                startActivity(Intent(context, SleepActivity::class.java))
            }
            imgCopy.setOnClickListener {
                // Copies whatever yqm shows, which is the invitation code set by freshUser, so
                // before the first load it copies the layout's initial text.
                CopyButtonLibrary(context, yqm.text.toString())
            }
            imgShare.setOnClickListener {
                startActivity(Intent(context, InviteActivity::class.java))
            }

            llSetting.setOnClickListener {
                val intent = Intent(context, SettingsActivity::class.java)
                startActivity(intent)
            }
            llKefu.setOnClickListener {
                // 微信客服所需的最低微信版本
                if (api.wxAppSupportAPI >= 671090490) {
                    // Below the version threshold the click does nothing. Otherwise it opens the
                    // chat identified by corpId and url.
                    val req = WXOpenCustomerServiceChat.Req()
                    req.corpId = "YOUR_CORP_ID" // 企业ID（必填）
                    req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID" // 客服URL（必填）
                    api.sendReq(req)
                }
            }
            btnLogout.setOnClickListener {
                // The callback ignores the returned data, so the login screen opens and the
                // app-wide logout runs whenever logOut invokes it.
                mViewModel?.logOut(object : BaseCallBack<BaseModel> {
                    override fun callBack(data: BaseModel?) {
                        val intent = Intent(context, WXLoginAtivity::class.java)
                        startActivity(intent)
                        CrossApp.get().logOut()
                    }
                })
            }
            imgEdit.setOnClickListener {
                // The title and hint ask for at most 8 characters, and 8 is passed as the limit.
                // Only emptiness of content is checked, so isCommit does not affect the request.
                createComInputDialog("修改用户名", "长度不超过8个字符", 8, object : BaseComDialogCallBack {
                    override fun callBack(isCommit: Boolean, content: String) {
                        Log.i(TAG, "callBack: createComInputDialog $content")
                        if (!TextUtils.isEmpty(content)) {
                            mViewModel?.editUser(content, object : BaseCallBack<BaseModel> {
                                override fun callBack(data: BaseModel?) {
                                    // A null reply means the rename failed, so the page reloads
                                    // only on success to show the new name.
                                    if (data != null) {
                                        initData()
                                    }
                                }
                            })
                        }


                    }
                })
            }
            llBindzfb.setOnClickListener {
                val value: Int? = AppConfig.bindZFB.get()
                // freshUser and the auth callback write this flag. Null or 0 starts authorization,
                // and 1 only shows a notice.
                if (value == null || value != 1) {
                    val userId = AppConfig.userID.get().toString()
                    // state carries the user id Base64-encoded with NO_WRAP, so it has no line
                    // break, then URL-encoded because Base64 can contain +, / and =. For example,
                    // id 1 becomes MQ== and then MQ%3D%3D.
                    val AuthUrl = "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=YOUR_ALIPAY_APP_ID&scope=auth_user&state=${
                        URLEncoder.encode(Base64.encodeToString(userId.toByteArray(), Base64.NO_WRAP), "UTF-8")
                    }"
                    auth(AuthUrl)
                } else {
                    CommUtil.ToastU.showToast("您已绑定完成")
                }
            }
            flGroup.setOnClickListener {
                // Ignores rapid repeat taps so the group request is not posted twice.
                if (ButtonUtil.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                // This fragment only publishes the value 1 on the showGroup channel. Whatever
                // observes that channel reacts to it.
                LiveDataBus.get().with("showGroup").postValue(1)
            }
        }
    }

    override fun initData() {
        // The result arrives through a callback, and a null bean leaves the screen unchanged.
        mViewModel?.getUserInfo(object : BaseCallBack<UserInfoBean> {
            override fun callBack(data: UserInfoBean?) {
                data?.apply {
                    freshUser(this.data)
                }
            }
        })
    }

    private fun freshUser(data: UserInfoBean.DataBean) {
        mBinding?.apply {
            // Caches the user in the application object and stores the id as a string in
            // AppConfig. The Alipay callback later reads that id back as a String.
            CrossApp.get().userInfoBean = data
            AppConfig.userID.put(data.id.toString())
            name.text = data.name
            yqm.text = data.invitationCode
            GlideUtils.getCircleStringUrl(imgHeard, data.icon)
            userLevel.text = data.teamName
            // Listen and play times are shown as minutes, so 35 becomes 35分. The team number is
            // shown as a bare count.
            tabTv1.text = data.listenTime.toString() + "分"
            tabTv2.text = data.playTime.toString() + "分"
            tabTv3.text = data.teamNumber.toString()
            // The shimmer is rebuilt on every load, with full base alpha, a 0.5 highlight and one
            // sweep per 4000 ms.
            shimmerLayout.setShimmer(
                Shimmer.AlphaHighlightBuilder()
                    .setBaseAlpha(1f)
                    .setHighlightAlpha(0.5f)
                    .setDuration(4000)
                    .build()
            )
            // This flag decides whether the bind-Alipay click starts authorization. A present
            // zfbId means already bound.
            if (data.zfbId != null) {
                AppConfig.bindZFB.put(1)
            } else {
                AppConfig.bindZFB.put(0)
            }
            // 新手福利
            LiveDataBus.get().with("newWelfare").postValue(data.newWelfare)
        }
    }

    override fun initEvent() {
        // Any int posted on updateUserInfo triggers initData, and the posted value itself is
        // ignored.
        LiveDataBus.get()
            .with("updateUserInfo", Int::class.java)
            .observe(
                this
            ) { initData() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing all messages ends the ten-minute ad cycle. Without this step the handler would
        // keep loading ads after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    var appId = "YOUR_WECHAT_APP_ID";
    fun auth(AuthUrl: String) {
        // Returns early when detached, because requireActivity below would throw without an
        // activity.
        if (activity == null) {
            return
        }
        val bizParams: MutableMap<String, String> = HashMap()
        bizParams["url"] = AuthUrl
        val bizType = OpenAuthTask.BizType.AccountAuth
        val target_id = "com.zc.bugsmis"
        val task = OpenAuthTask(requireActivity())
        // The authorization result reaches the callback property below.
        task.execute(target_id, bizType, bizParams, callback, true)
    }

    /**
     * Only result code 9000 is acted on. Any other code ends the flow silently and leaves the
     * bound flag unchanged.
     */
    private val callback =
        OpenAuthTask.Callback { resultCode, resultCodeString, result ->
            if (resultCode == 9000) {
                // 成功
                val authCode = result.getString("auth_code")
                Log.i(TAG, "authCode : $authCode")
                // Sends the stored user id and the auth code. A non-null reply sets the flag to 1,
                // so later clicks show the already-bound notice without reloading user info.
                BindZFB(RQUserBindZFBBean(AppConfig.userID.get() as String, authCode.toString()), object : BaseCallBack<BaseModel?> {
                    override fun callBack(data: BaseModel?) {
                        if (data != null) {
                            AppConfig.bindZFB.put(1)
                        }
                    }
                })
                Log.i(TAG, ": zfb authCode $authCode")
            }
        }

    /**
     * Issues the bindZfb call asynchronously and reports once through callback, with the body on
     * success or null on any failure. Every outcome shows a toast.
     */
    fun BindZFB(bean: RQUserBindZFBBean, callback: BaseCallBack<BaseModel?>) {
        RetrofitManager.getRetrofit().create(NetApis::class.java)
            .bindZfb(bean.auth_code, bean.state)
            .enqueue(object : Callback<BaseModel?> {
                override fun onResponse(
                    call: Call<BaseModel?>,
                    response: Response<BaseModel?>
                ) {
                    // The first check applies parResp to the HTTP status code as a string, and a
                    // rejection ends the call here.
                    if (!ConventRespUtils.parResp(response.code().toString())) {
                        CommUtil.ToastU.showToast("失败")
                        callback.callBack(null)
                        return
                    }
                    if (response.isSuccessful && response.body() != null) {
                        Log.i(TAG, "onResponse:BindZFB ${response.body()}")
                        // The second check applies the same test to the code inside the body and
                        // shows the server's own message on rejection.
                        if (!ConventRespUtils.parResp(response.body()!!.code.toString())) {
                            CommUtil.ToastU.showToast(response.body()!!.message)
                            callback.callBack(null)
                        } else {
                            // The third check treats only body code 200 as success, so a code that
                            // parResp accepts but that is not 200 still yields null.
                            if (null != response.body() && response.body()?.code == 200) {
                                CommUtil.ToastU.showToast(response.body()!!.message)
                                callback.callBack(response.body())
                            } else {
                                CommUtil.ToastU.showToast("失败")
                                callback.callBack(null)
                            }
                        }
                    } else {
                        // Reached when the HTTP call was not successful or the body was empty.
                        CommUtil.ToastU.showToast("失败")
                        callback.callBack(null)
                    }
                }

                // A network failure passes null too, so the caller's bound state stays as it was.
                override fun onFailure(call: Call<BaseModel?>, t: Throwable) {
                    CommUtil.ToastU.showToast("链接失败${t.message}")
                    callback.callBack(null)
                }
            })
    }
}
