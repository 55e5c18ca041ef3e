/*
 * Holds the app key and app secret as compile-time constants in a companion object, so they are
 * read without an instance.
 */
package com.belvelia.zc.model_comm

class BugsConstants {
    companion object {
        const val XMLY_APP_KEY = "YOUR_XMLY_APP_KEY"
        const val XMLY_APP_SECRET = "YOUR_XMLY_APP_SECRET"
        //     * 获取到的appsecret，建议不要存放在ap客户端(app)代码中，防止反编译后泄
        //     * 要计算签名操作需要用到app_key，app_secret这两个字段在手机客户端（app）中存储是非常不安全的，
        //     * 容易被反编译后获取，有极大的安全隐患，强烈建议此类请求经过您的服务器来做转发
    }
}
