/*
 * Runs a withdrawal screen. processLogic sets up a three-column grid of withdrawal options, the
 * two payout buttons and a feed ad, and then getMoney loads the options and balances into the
 * shared list and the header text views. Tapping an option stores it in selectedData, and the
 * Alipay button needs that before it does anything. If the stored bind state is 0, the button
 * starts Alipay account authorisation through auth, whose callback sends the returned auth code
 * through BindZFB. Otherwise a confirmation dialog submits the option through assetOut, then
 * broadcasts a refresh and reloads.
 */
package com.zc.bugsmis.ui.activities

import android.text.SpannableString
import android.util.Base64
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import com.alipay.sdk.app.OpenAuthTask
import com.zc.bugsmis.R
import com.zc.bugsmis.adapter.MoneyOutAdapter
import com.zc.bugsmis.application.CrossApp
import com.zc.bugsmis.config.ks.BugsKsAdLoadUtil
import com.zc.bugsmis.config.ks.KsConstant
import com.zc.bugsmis.databinding.ActivityMoneyBinding
import com.zc.bugsmis.model.MoneyOutEntity
import com.zc.bugsmis.model.RQUserBindZFBBean
import com.zc.bugsmis.net.NetApis
import com.zc.bugsmis.net.RqtAssetOutBean
import com.zc.bugsmis.vm.VMComm
import com.belvelia.zc.model_comm.base.BaseActivity
import com.belvelia.zc.model_comm.base.BaseOnClickListener
import com.belvelia.zc.model_comm.callbacks.BaseCallBack
import com.belvelia.zc.model_comm.model.BaseModel
import com.belvelia.zc.model_comm.net.RetrofitManager
import com.belvelia.zc.model_comm.util.AppConfig
import com.belvelia.zc.model_comm.util.CommUtil.ToastU
import com.belvelia.zc.model_comm.util.ConventRespUtils.parResp
import com.belvelia.zc.model_comm.util.LiveDataBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.URLEncoder
import java.util.HashMap

class MoneyActivity:BaseActivity<VMComm,ActivityMoneyBinding>() {
    /**
     * Only the adapter's click listener sets this, and only the Alipay button reads it. It stays
     * null until the user taps an option, which blocks withdrawal.
     */
    var selectedData:MoneyOutEntity.DataBean.WithdrawTypesBean?=null
    /**
     * The same instance is handed to MoneyOutAdapter, so getMoney changes it in place with clear
     * and addAll and then notifies the adapter. If a new list were assigned here, the adapter
     * would keep showing the old one.
     */
    var list:MutableList<MoneyOutEntity.DataBean.WithdrawTypesBean> = mutableListOf()
    var adapter = MoneyOutAdapter(list)
    override fun getLayoutId(): Int {
        return R.layout.activity_money
    }

    /**
     * The view setup runs only when mBinding is non-null, but getMoney is called either way. Its
     * text updates go through mBinding?.apply, so they are skipped if there is no binding.
     */
    override fun processLogic() {
        setTopTitle("提现")
        if (mBinding != null) {
            mBinding!!.rvMoney.setLayoutManager(GridLayoutManager(this, 3))
            mBinding!!.rvMoney.adapter = adapter
            adapter.setOnClickListener(object : BaseOnClickListener<MoneyOutEntity.DataBean.WithdrawTypesBean>{
                override fun onClick(data: MoneyOutEntity.DataBean.WithdrawTypesBean, position: Int) {
                    this@MoneyActivity.selectedData = data
                }

            })
            // The WeChat row only shows a toast saying that only Alipay withdrawal is supported.
            // It has no other effect.
            mBinding!!.llOutWx.setOnClickListener {
                ToastU.showToast("当前仅支持绑定支付宝提现")
            }
            mBinding!!.llOutZfb.setOnClickListener {
                if (selectedData==null){
                    ToastU.showToast("请选择提现金额！")
                    return@setOnClickListener
                }
                // Only 0 leads to the binding dialog, and any other value falls through to the
                // withdrawal dialog. The value becomes 1 only in the auth callback, after BindZFB
                // reports success.
                val bindState = AppConfig.bindZFB.get()
                if (bindState==0){
                    createComOneTextDialog(
                        "温馨提示",
                        SpannableString("您未绑定支付宝，是否前去绑定~"),
                        2
                    ) { isCommit: Boolean, content: String? ->
                        if (isCommit) {
                            // state carries the Base64-encoded user id
                            val AuthUrl =
                                "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=YOUR_ALIPAY_APP_ID&scope=auth_user&state=" +
                                        URLEncoder.encode(Base64.encodeToString(
                                            AppConfig.userID.get().toString().toByteArray(), Base64.NO_WRAP), "UTF-8")
                            // Nothing continues here. The result arrives later in the class-level
                            // callback, so the user must tap the Alipay button again after
                            // binding.
                            auth(AuthUrl)
                        }
                    }
                    return@setOnClickListener
                }
                createComOneTextDialog(
                    "提现",
                    SpannableString("确定提现当前金额？"),
                    2
                ) { isCommit: Boolean, content: String? ->
                    if (isCommit) {
                        showLoading("提现中..")
                        // The request is built from the chosen option's id, turned into a string,
                        // plus the fixed value "1".
                        val outBean = RqtAssetOutBean(selectedData?.id.toString(),"1")
                        assetOut(outBean,object : BaseCallBack<BaseModel> {
                            override fun callBack(data: BaseModel?) {
                                hideLoading()
                                if (data!=null){
                                    // A non-null result means assetOut saw body code 200. Posting
                                    // to updateWelfareDate lets observers of that key react, and
                                    // getMoney reloads the balances and options. On null nothing
                                    // more happens, because assetOut has already shown its toast.
                                    LiveDataBus.get().with("updateWelfareDate").postValue("1")
                                    getMoney()
                                }
                            }
                        })

                    }
                }
            }
            // The feed ad loads only if the binding exposes a feedContainer view.
            mBinding!!.feedContainer?.let {
                BugsKsAdLoadUtil.loadSingleFeedAd(
                    KsConstant.KS_Feed,
                    it
                )
            }
        }
        getMoney()


    }

    /**
     * Checks run in three stages: parResp on the HTTP status, then parResp on the body's own code
     * (showing the server message if it is rejected), then an exact check that the code is 200
     * before the data is applied. Every path that does not return early ends at the generic
     * failure toast. For example, a body code that passes parResp but is not 200 gets that toast.
     * An exception while reading the data shows the exception text and then that same toast.
     */
    fun getMoney(){
        showLoading("加载中..")
        RetrofitManager.getRetrofit().create(NetApis::class.java)
            .getAssetTypes()
            .enqueue(object : Callback<MoneyOutEntity> {
                override fun onResponse(
                    call: Call<MoneyOutEntity>,
                    response: Response<MoneyOutEntity>
                ) {
                    hideLoading()
                    if (!parResp(response.code().toString())) {
                        ToastU.showToast("失败")
                        return
                    }
                    if (response.isSuccessful && response.body() != null) {
                        Log.i(this@MoneyActivity.TAG, "onResponse:getMoney " + response.body())
                        if (!parResp(response.body()!!.code.toString())) {
                            ToastU.showToast(response.body()!!.message)
                            return
                        }
                        try {
                            if (response.body() != null && response.body()!!.code == 200) {
                                list.clear()
                                list.addAll(response.body()!!.data.withdrawTypes)
                                adapter.notifyDataSetChanged()
                                mBinding?.apply {
                                    // The header values come from the same response as the list,
                                    // so they stay in step with the options shown.
                                    tvCny.text = response.body()!!.data.cny.toString()
                                    tvGold.text = response.body()!!.data.balance.toString()
                                    tvEnergy.text = response.body()!!.data.energy.toString()
                                }
                                return
                            }
                        } catch (e: Exception) {
                            ToastU.showToast(e.toString())
                        }
                    }
                    ToastU.showToast("失败")
                }

                // This runs when there is no response at all. The list keeps whatever it held
                // before, and the throwable's message is added to the toast.
                override fun onFailure(call: Call<MoneyOutEntity>, t: Throwable) {
                    hideLoading()
                    ToastU.showToast("链接失败" + t.message)
                }
            })
    }

    /**
     * Only result code 9000 is acted on. Any other code is dropped without a message, and the
     * stored bind state stays as it was.
     */
    private val callback = OpenAuthTask.Callback { resultCode, resultCodeString, bundle ->
        if (resultCode == 9000) {
            val authCode = bundle.getString("auth_code")
            Log.i(TAG, "authCode received")
            BindZFB(
                RQUserBindZFBBean(
                    AppConfig.userID.get() as String,
                    authCode.toString()
                ),object :BaseCallBack<BaseModel>{
                    override fun callBack(data: BaseModel?) {
                        if (data != null) {
                            // The binding is recorded only in AppConfig, and only when BindZFB
                            // passes back a non-null body.
                            AppConfig.bindZFB.put(1)
                        }
                    }
                }
            )
        }
    }



    /**
     * The URL goes in as the "url" biz parameter, and OpenAuthTask.execute gets
     * BizType.AccountAuth together with the class-level callback. This method returns nothing; the
     * outcome reaches that callback.
     */
    fun auth(AuthUrl: String) {
        val bizParams: MutableMap<String, String> = HashMap()
        bizParams["url"] = AuthUrl
        val scheme = "com.zc.bugsmis"
        val task = OpenAuthTask(this)
        task.execute(scheme, OpenAuthTask.BizType.AccountAuth, bizParams, callback, true)
    }

    /**
     * Calls the callback exactly once. It passes the body when the body code is 200, after
     * toasting the server message. In every other case it passes null after a toast. Unlike
     * getMoney, it shows no loading indicator.
     */
    fun BindZFB(bean:RQUserBindZFBBean ,callback: BaseCallBack<BaseModel>) {
        RetrofitManager.getRetrofit().create(NetApis::class.java)
            .bindZfb(bean.auth_code,bean.state)
            .enqueue(object : Callback<BaseModel> {
                override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                    if (!parResp(response.code().toString())) {
                        ToastU.showToast("失败")
                        callback.callBack(null)
                        return
                    }
                    if (response.isSuccessful && response.body() != null) {
                        Log.i(this@MoneyActivity.TAG, "onResponse:BindZFB " + response.body())
                        if (!parResp(response.body()!!.code.toString())) {
                            ToastU.showToast(response.body()!!.message)
                            callback.callBack(null)
                            return
                        }
                        // If the body code passes parResp but is not 200, it falls through to the
                        // generic failure below.
                        if (response.body() != null && response.body()!!.code == 200) {
                            ToastU.showToast(response.body()!!.message)
                            callback.callBack(response.body())
                            return
                        }
                    }
                    ToastU.showToast("失败")
                    callback.callBack(null)
                }

                override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                    ToastU.showToast("链接失败" + t.message)
                    callback.callBack(null)
                }
            })
    }

    /**
     * Uses the same three-stage checks as BindZFB, and every branch calls the callback once. The
     * caller's hideLoading depends on that. On success the callback runs before the server-message
     * toast, so the caller's getMoney has already started by the time that toast appears.
     */
    fun assetOut(bean: RqtAssetOutBean, callback: BaseCallBack<BaseModel>) {
        RetrofitManager.getRetrofit().create(NetApis::class.java)
            .assetOut(bean)
            .enqueue(object : Callback<BaseModel> {
                override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                    if (!parResp(response.code().toString())) {
                        ToastU.showToast("失败")
                        callback.callBack(null)
                        return
                    }
                    if (response.isSuccessful && response.body() != null) {
                        Log.i(this@MoneyActivity.TAG, "onResponse:assetOut " + response.body())
                        if (!parResp(response.body()!!.code.toString())) {
                            ToastU.showToast(response.body()!!.message)
                            callback.callBack(null)
                            return
                        }
                        if (response.body() != null && response.body()!!.code == 200) {
                            callback.callBack(response.body())
                            ToastU.showToast(response.body()!!.message)
                            return
                        }
                    }
                    // This is reached when the HTTP call was not successful, the body is null, or
                    // the body code passed parResp but was not 200.
                    ToastU.showToast("获取失败")
                    callback.callBack(null)
                }

                override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                    ToastU.showToast("链接失败" + t.message)
                    callback.callBack(null)
                }
            })
    }

    /**
     * Tells BaseActivity which view model class to create for this screen.
     */
    override fun findViewModelClass(): Class<VMComm> {
        return VMComm::class.java
    }

    /**
     * Starts WXLoginAtivity first and then calls logOut on the CrossApp instance.
     */
    override fun reLogin() {
        startActivity(WXLoginAtivity:: class.java)
        CrossApp.get().logOut()
    }
}
