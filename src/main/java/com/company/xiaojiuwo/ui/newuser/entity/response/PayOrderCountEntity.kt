package com.company.xiaojiuwo.ui.newuser.entity.response

/** data：用户是否已有支付过的订单 */
data class PayOrderCountEntity(val data: Boolean = false)
