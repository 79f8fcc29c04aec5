package com.company.xiaojiuwo.ui.login.entity.request

/** 微信授权码登录 */
data class LoginWxBean(
    var code: String = "",
    var shopId: String = "",
    var inviteCode: String = "",
    var platform: String = "android",
    var source: String = ""
)
