/*
 * Handles the account requests: login, loading the user profile, logging out and renaming the
 * user, each as one asynchronous Retrofit call whose result goes to a BaseCallBack. Every method
 * gates a response the same way: the HTTP code and then the body code must pass
 * ConventRespUtils.parResp, and the body counts as success only when its code is 200. Login alone
 * changes shared state, storing the returned data as AppConfig.Token and setting AppConfig.Login
 * before reporting true. The callbacks differ on failure: login reports false, editUser reports
 * null, and getUserInfo and logOut call back only on success and otherwise just show a toast.
 */
package com.zc.bugsmis.vm

import android.util.Log
import com.zc.bugsmis.model.RqtUserBean
import com.zc.bugsmis.model.UserInfoBean
import com.zc.bugsmis.net.NetApis
import com.belvelia.zc.model_comm.base.BaseViewModel
import com.belvelia.zc.model_comm.callbacks.BaseCallBack
import com.belvelia.zc.model_comm.model.BaseModel
import com.belvelia.zc.model_comm.net.RetrofitManager
import com.belvelia.zc.model_comm.net.RqtLoginBean
import com.belvelia.zc.model_comm.util.AppConfig
import com.belvelia.zc.model_comm.util.CommUtil
import com.belvelia.zc.model_comm.util.ConventRespUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VMMineF : BaseViewModel() {

    /** 登录 */
    fun startLoginXMLY(loginBean: RqtLoginBean, callback: BaseCallBack<Boolean>) {
        // loginBean goes to NetApis.login as given; the reply is read as a plain BaseModel whose
        // data field is what gets stored as the token.
        val netApis = RetrofitManager.getRetrofit()
            .create(NetApis::class.java)
        val request = netApis.login(loginBean)
        request.enqueue(object : Callback<BaseModel> {
            override fun onResponse(
                    call: Call<BaseModel>,
                    response: Response<BaseModel>
            ) {
                // A rejected HTTP code reports false, so the caller learns that no login took
                // place.
                if (!ConventRespUtils.parResp(response.code().toString())) {
                    CommUtil.ToastU.showToast("失败")
                    callback.callBack(false)
                    return
                }
                if (response.isSuccessful() && response.body() != null) {
                    Log.i(
                            TAG, "onResponse: start login " + response.body()
                    )
                    if (ConventRespUtils.parResp(response.body()!!.code.toString())) {
                        // The body was already checked non-null above, so this safe call is only a
                        // second guard; a code other than 200 falls through to the failure toast
                        // and false.
                        if (response.body()?.code== 200) {
                            Log.i(
                                    TAG, "onResponse: token received"
                            )
                            // body.data is stored as delivered, with no check for null or empty
                            // before Login is set to true.
                            AppConfig.Token.put(response.body()?.data)
                            AppConfig.Login.put(true)
                            // Token and Login are written before callBack(true) is called. Code
                            // inside the callback that reads AppConfig sees the new
                            // values.
                            callback.callBack(true)
                            return
                        }
                    } else {
                        CommUtil.ToastU.showToast(response.body()!!.message)
                        return
                    }
                }
                // Reached on a non-2xx response, a null body, or a body code that passed parResp
                // but was not 200; the caller gets false.
                CommUtil.ToastU.showToast("登录失败")
                callback.callBack(false)
            }

            override fun onFailure(
                    call: Call<BaseModel>,
                    t: Throwable
            ) {
                // A transport failure answers the callback, with false.
                Log.i(TAG, "onFailure: error " + t)
                callback.callBack(false)
                CommUtil.ToastU.showToast("连接异常！")
            }
        })
    }

    /** 获取用户信息 */
    fun getUserInfo(callback: BaseCallBack<UserInfoBean>) {
        // This method has no failure value: the callback runs only with a 200 body, and every
        // other path ends in a toast, so a caller waiting on it gets no answer when the request
        // fails.
        val netApis = RetrofitManager.getRetrofit()
            .create(NetApis::class.java)
        val request = netApis.getUserInfo()
        request.enqueue(object : Callback<UserInfoBean> {
            override fun onResponse(
                    call: Call<UserInfoBean>,
                    response: Response<UserInfoBean>
            ) {
                // The HTTP-code rejection shows a toast and returns without calling back.
                if (!ConventRespUtils.parResp(response.code().toString())) {
                    CommUtil.ToastU.showToast("失败")
                    return
                }
                if (response.isSuccessful() && response.body() != null) {
                    Log.i(
                            TAG, "onResponse:getUserInfo " + response.body()
                    )
                    if (ConventRespUtils.parResp(response.body()!!.code.toString())) {
                        if (response.body()?.code== 200) {
                            // The UserInfoBean is handed over as received, with its code still
                            // 200.
                            callback.callBack(response.body()!!)
                            return
                        }
                    } else {
                        CommUtil.ToastU.showToast(response.body()!!.message)
                        return
                    }
                }
                // Non-2xx, null body or a non-200 code accepted by parResp end here, with a toast
                // only.
                CommUtil.ToastU.showToast("获取信息失败")
            }

            override fun onFailure(
                    call: Call<UserInfoBean>,
                    t: Throwable
            ) {
                Log.i(TAG, "onFailure: error " + t)
                CommUtil.ToastU.showToast("连接异常！")
            }
        })
    }

    /** 退出登陆 */
    fun logOut(callback: BaseCallBack<BaseModel>) {
        // Logging out only sends the request: nothing in AppConfig is cleared here, so Token and
        // Login keep what startLoginXMLY wrote unless the caller resets them.
        val netApis = RetrofitManager.getRetrofit()
            .create(NetApis::class.java)
        val request = netApis.logOut()
        request.enqueue(object : Callback<BaseModel> {
            override fun onResponse(
                    call: Call<BaseModel>,
                    response: Response<BaseModel>
            ) {
                if (!ConventRespUtils.parResp(response.code().toString())) {
                    CommUtil.ToastU.showToast("失败")
                    return
                }
                if (response.isSuccessful() && response.body() != null) {
                    Log.i(
                            TAG, "onResponse: start login " + response.body()
                    )
                    if (ConventRespUtils.parResp(response.body()!!.code.toString())) {
                        // On a 200 body the BaseModel itself is passed back; as in getUserInfo, no
                        // other outcome calls the callback.
                        if (response.body()?.code== 200) {
                            callback.callBack(response.body()!!)
                            return
                        }
                    } else {
                        CommUtil.ToastU.showToast(response.body()!!.message)
                        return
                    }
                }
                CommUtil.ToastU.showToast("获取信息失败")
            }

            // A transport failure is logged and shown as a toast; the callback is not called.
            override fun onFailure(
                    call: Call<BaseModel>,
                    t: Throwable
            ) {
                Log.i(TAG, "onFailure: error " + t)
                CommUtil.ToastU.showToast("连接异常！")
            }
        })
    }

    /** 编辑用户 */
    fun editUser(name: String, callback: BaseCallBack<BaseModel>) {
        // Only the name argument reaches the request; the other three RqtUserBean arguments are
        // fixed, so each call sends the same values for them.
        val userNameBean = RqtUserBean(name, "", "", "")
        val netApis = RetrofitManager.getRetrofit()
            .create(NetApis::class.java)
        val request = netApis.editUser(userNameBean)
        request.enqueue(object : Callback<BaseModel> {
            override fun onResponse(
                    call: Call<BaseModel>,
                    response: Response<BaseModel>
            ) {
                // Unlike getUserInfo and logOut, every failure path in editUser answers the
                // callback, with null.
                if (!ConventRespUtils.parResp(response.code().toString())) {
                    CommUtil.ToastU.showToast("失败")
                    callback.callBack(null)
                    return
                }
                if (response.isSuccessful() && response.body() != null) {
                    Log.i(
                            TAG, "onResponse:uploadImgFile " + response.body()
                    )
                    if (ConventRespUtils.parResp(response.body()!!.code.toString())) {
                        // Here success is also announced to the user with the server's message
                        // before the body is handed back.
                        if (response.body()?.code== 200) {
                            CommUtil.ToastU.showToast(response.body()!!.message)
                            callback.callBack(response.body()!!)
                            return
                        }
                    } else {
                        CommUtil.ToastU.showToast(response.body()!!.message)
                        callback.callBack(null)
                        return
                    }
                }
                // Non-2xx, a null body or a non-200 code accepted by parResp end here with null.
                CommUtil.ToastU.showToast("失败")
                callback.callBack(null)
            }

            override fun onFailure(
                    call: Call<BaseModel>,
                    t: Throwable
            ) {
                // Like the failure paths above, the callback gets null.
                CommUtil.ToastU.showToast("链接失败" + t.message)
                callback.callBack(null)
            }
        })
    }

}
