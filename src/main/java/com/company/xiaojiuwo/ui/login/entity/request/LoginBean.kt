package com.company.xiaojiuwo.ui.login.entity.request

/**
 * 手机号验证码登录；inviteCode 邀请人的邀请码，source "1" 来自邀请赚钱
 */
data class LoginBean(
    var phone: String = "",
    var code: String = "",
    var shopId: String = "",
    var inviteCode: String = "",
    var platform: String = "android",
    var source: String = ""
)
