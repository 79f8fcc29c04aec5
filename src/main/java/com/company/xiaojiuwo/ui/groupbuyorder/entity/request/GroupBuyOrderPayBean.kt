package com.company.xiaojiuwo.ui.groupbuyorder.entity.request

/**
 * 团购订单支付：payType "0" 微信，"3" 余额（需验证码）
 */
data class GroupBuyOrderPayBean(val orderId: String = "", val payType: String = "0", val code: String? = null)
