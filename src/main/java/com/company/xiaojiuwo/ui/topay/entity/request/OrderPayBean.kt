package com.company.xiaojiuwo.ui.topay.entity.request

/**
 * 订单支付：payType "0" 微信，"3" 余额，"4" 混合；余额与混合支付需短信验证码
 */
data class OrderPayBean(
    val openId: String? = null,
    val orderId: String = "",
    val activityId: String = "",
    val payType: String = "0",
    val code: String? = null
)
