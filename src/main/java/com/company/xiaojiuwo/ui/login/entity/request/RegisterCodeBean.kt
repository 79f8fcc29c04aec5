package com.company.xiaojiuwo.ui.login.entity.request

/** 绑定手机号时发送验证码；session 为微信登录返回的会话 */
data class RegisterCodeBean(var phone: String = "", var session: String = "")
