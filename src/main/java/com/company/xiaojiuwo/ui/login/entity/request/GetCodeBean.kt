package com.company.xiaojiuwo.ui.login.entity.request

/** 发送登录验证码 */
data class GetCodeBean(var phone: String = "")
