/*
 * Declares the Retrofit service for every backend call the app makes: login, user profile, daily
 * sign-in, wheel draws, the meal and health activities, notices, version checks, invitations,
 * feedback, friends, Alipay binding and asset withdrawal. Each method carries a full absolute URL
 * in its annotation, so Retrofit sends the request there rather than to any base URL set on the
 * Retrofit builder. No method performs a request by itself. It returns a Call that the caller must
 * execute or enqueue, and the response is decoded into the bean type named in the Call's type
 * parameter. GET endpoints pass their inputs as query parameters. The POST endpoints send a
 * request bean as the JSON body.
 */
package com.zc.bugsmis.net

import com.zc.bugsmis.model.AllLuckyResult
import com.zc.bugsmis.model.AppVersionInfoBean
import com.zc.bugsmis.model.BugsFriendsBean
import com.zc.bugsmis.model.MoneyOutEntity
import com.zc.bugsmis.model.NoticeInfoEntity
import com.zc.bugsmis.model.RecordEntity
import com.zc.bugsmis.model.RewardRspEntity
import com.zc.bugsmis.model.RqtUserBean
import com.zc.bugsmis.model.SignRecordBean
import com.zc.bugsmis.model.SignResponseBean
import com.zc.bugsmis.model.SleepInfo
import com.zc.bugsmis.model.UserInfoBean
import com.zc.bugsmis.model.WalletAssetEntity
import com.zc.bugsmis.model.WelfareInfoBean
import com.belvelia.zc.model_comm.model.BaseModel
import com.belvelia.zc.model_comm.model.CommunityEntity
import com.belvelia.zc.model_comm.model.LuckyInfoBean
import com.belvelia.zc.model_comm.model.LuckyResultBean
import com.belvelia.zc.model_comm.net.RqAssetBean
import com.belvelia.zc.model_comm.net.RqtLoginBean
import com.belvelia.zc.model_comm.net.RqtWxLoginBean
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * There are two sign overloads, and both hit the same endpoint. The one without arguments sends no
 * day parameter. The one taking a String adds it as the "day" query value for a make-up sign-in.
 * Paged lists (notices, friends) take page and size as plain query integers.
 */
interface NetApis {
    // 微信登录
    @POST("https://203.0.113.1:8090/login/wx")
    fun loginWx(@Body code: RqtWxLoginBean): Call<BaseModel>

    // 登录
    @POST("https://203.0.113.1:8090/login")
    fun login(@Body code: RqtLoginBean): Call<BaseModel>

    // 获取用户信息
    @GET("https://203.0.113.1:8090/my/info")
    fun getUserInfo(): Call<UserInfoBean>

    // 获取签到信息
    @GET("https://203.0.113.1:8090/welfare/getDaySign")
    fun getDaySign(): Call<RewardRspEntity>

    // 开始签到
    @GET("https://203.0.113.1:8090/welfare/sign")
    fun sign(): Call<SignResponseBean>

    // 开始签到(补签)
    @GET("https://203.0.113.1:8090/welfare/sign")
    fun sign(@Query("day") day: String): Call<SignResponseBean>

    // 获取签到日历
    @GET("https://203.0.113.1:8090/welfare/signCalendar")
    fun signCalendar(): Call<SignRecordBean>

    // 获取转盘信息
    @GET("https://203.0.113.1:8090/welfare/turntableInfo")
    fun getLuckyInfo(): Call<LuckyInfoBean>

    // 开始转盘
    @GET("https://203.0.113.1:8090/welfare/draw")
    fun startLucky(): Call<LuckyResultBean>

    // 获取福利信息
    @GET("https://203.0.113.1:8090/welfare/info")
    fun getWelfareInfo(): Call<WelfareInfoBean>

    // 吃饭活动
    @GET("https://203.0.113.1:8090/welfare/dining")
    fun getEating(): Call<BaseModel>

    // 健康督促信息
    @GET("https://203.0.113.1:8090/welfare/healthUrgedInfo")
    fun getSleepInfo(): Call<SleepInfo>

    // 健康督促签到
    @GET("https://203.0.113.1:8090/welfare/healthUrgedSign")
    fun sleepSign(): Call<SleepInfo>

    // 添加用户在线时长
    @GET("https://203.0.113.1:8090/my/heartbeat")
    fun addUserTime(@Query("type") type: String): Call<BaseModel>

    // 获取全部福利记录
    @GET("https://203.0.113.1:8090/welfare/recordAll")
    fun getWelfareAll(): Call<AllLuckyResult>

    // 获取用户福利记录
    @GET("https://203.0.113.1:8090/welfare/recordUser")
    fun getWelfareUser(): Call<AllLuckyResult>

    // 通知列表
    @GET("https://203.0.113.1:8090/home/noticePage")
    fun getNotice(@Query("page") page: Int, @Query("size") size: Int): Call<RecordEntity>

    // 通知详情
    @GET("https://203.0.113.1:8090/home/noticeView")
    fun getNoticeInfo(@Query("id") id: Int): Call<NoticeInfoEntity>

    // 新版本检测
    @GET("https://203.0.113.1:8090/version/info")
    fun checkVersion(@Query("version") day: String): Call<AppVersionInfoBean>

    // 新手福利
    @GET("https://203.0.113.1:8090/welfare/welfare")
    fun newWelfare(@Query("channel") type: String): Call<BaseModel>

    // 绑定邀请人
    @GET("https://203.0.113.1:8090/my/bindingInvitation")
    fun bindInvitation(@Query("invitation") day: String): Call<BaseModel>

    // 分享
    @GET("https://203.0.113.1:8090/my/share")
    fun share(): Call<BaseModel>

    // 意见反馈
    @POST("https://203.0.113.1:8090/my/feedback")
    fun feedback(@Body code: RqtFeedbackBean): Call<BaseModel>

    // 获取好友信息
    @GET("https://203.0.113.1:8090/friend/info")
    fun getFriends(@Query("page") page: Int, @Query("size") size: Int): Call<BugsFriendsBean>

    // 退出登录
    @GET("https://203.0.113.1:8090/my/logout")
    fun logOut(): Call<BaseModel>

    // 绑定支付宝
    @GET("https://203.0.113.1:8090/my/zfbNew")
    fun bindZfb(@Query("auth_code") auth_code: String, @Query("state") state: String): Call<BaseModel>

    // 修改用户信息
    @POST("https://203.0.113.1:8090/my/edit")
    fun editUser(@Body body: RqtUserBean): Call<BaseModel>


    //  资产操作相关


    // 获取资产列表
    @POST("https://203.0.113.1:8090/asset/list")
    fun getAssetList(@Body bean: RqAssetBean): Call<WalletAssetEntity>

    // 获取资产类型
    @GET("https://203.0.113.1:8090/asset/types")
    fun getAssetTypes(): Call<MoneyOutEntity>

    // 资产提取
    @POST("https://203.0.113.1:8090/asset/out")
    fun assetOut(@Body code: RqtAssetOutBean): Call<BaseModel>


    // 获取小区列表
    @GET("https://203.0.113.1:8090//my/communityList")
    fun getCommunityList(): Call<CommunityEntity>

}
