/*
 * Lists the server's endpoint URLs as compile-time string constants, each built by appending a
 * path to BASE_URL. RetrofitManager uses BASE_URL as Retrofit's base URL, and the other constants
 * are complete absolute URLs. Because concatenating const values is resolved at compile time, Java
 * callers get the values inlined and must be recompiled after a change.
 */
package com.belvelia.zc.model_comm.net

class HttpConstant {
    companion object {

        /**
         * Every constant below starts with this value, so changing it moves all endpoints. For
         * example, LOGIN is this value followed by /login.
         */
        const val BASE_URL = "https://203.0.113.10:8090"

        const val luckyInfo = BASE_URL + "/welfare/turntableInfo"

        const val REDIRECT_URL = BASE_URL + "/my/call"
        const val URL_FRIENDS = BASE_URL + "/friend/info"
        const val checkVersion = BASE_URL + "/version/info"

        const val welfareInfo = BASE_URL + "/welfare/info"
        const val welfareLucky = BASE_URL + "/welfare/draw"
        const val welfareUser = BASE_URL + "/welfare/recordUser"
        const val welfareAll = BASE_URL + "/welfare/recordAll"


        const val LOGIN = BASE_URL + "/login"


        const val LOGIN_WX = BASE_URL + "/login/wx"
        const val LOGOUT = BASE_URL + "/my/logout"
        const val USER_INFO = BASE_URL + "/my/info"
        const val BindInvitation = BASE_URL + "/my/bindingInvitation" //  绑定码
        const val URL_MINE_EDIT = BASE_URL + "/my/edit"
        const val URL_BIND_ZFB = BASE_URL + "/my/zfbNew"
        const val URL_SHARE = BASE_URL + "/my/share"
        const val URL_COMMUNITY = BASE_URL + "//my/communityList"
        const val HEARTBEAT = BASE_URL + "/my/heartbeat"
        const val FEED_BACK = BASE_URL + "/my/feedback"
        const val URL_NEWwelfare = BASE_URL + "/welfare/welfare"

        const val URL_EATING = BASE_URL + "/welfare/dining"

        const val sign = BASE_URL + "/welfare/sign"
        const val signCalendar = BASE_URL + "/welfare/signCalendar"
        const val URL_SleepSign = BASE_URL + "/welfare/healthUrgedSign"
        const val URL_SleepInfo = BASE_URL + "/welfare/healthUrgedInfo"
        const val URL_GetDaySign = BASE_URL + "/welfare/getDaySign"


        // 获取列表
        const val URL_ASSET_TYPES = BASE_URL + "/asset/types"
        // 获取所有资产
        const val URL_AssetList = BASE_URL + "/asset/list"
        const val URL_ASSET_OUT = BASE_URL + "/asset/out"

        const val URL_Notice = BASE_URL + "/home/noticePage"
        const val URL_NotifyData = BASE_URL + "/home/noticeView"

    }

}
