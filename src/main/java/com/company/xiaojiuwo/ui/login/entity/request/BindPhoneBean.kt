package com.company.xiaojiuwo.ui.login.entity.request

/** 微信会话绑定手机号 */
data class BindPhoneBean(var phone: String = "", var code: String = "", var session: String = "", var source: String = "")
