package com.zc.bugsmis.model

/**
 * All four fields are non-null and must be given on construction, though they can be changed
 * later.
 */
class RqtUserBean(
    var name: String,//账号
    var password: String,//密码
    var verificationCode: String,//验证码
    var emailCode: String,//邮箱验证码
) {

}
