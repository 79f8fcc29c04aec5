package com.company.xiaojiuwo.common.manager.platform.wechat.entity.request

import java.io.Serializable

/**
 * 微信支付参数（PayReq 字段）
 */
data class WeChatPayBean(
    var appId: String = "",
    var partnerId: String = "",
    var prepayId: String = "",
    var packageValue: String = "Sign=WXPay",
    var nonceStr: String = "",
    var timeStamp: String = "",
    var sign: String = ""
) : Serializable
