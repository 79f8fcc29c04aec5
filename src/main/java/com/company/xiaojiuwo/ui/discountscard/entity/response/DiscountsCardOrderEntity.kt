package com.company.xiaojiuwo.ui.discountscard.entity.response

import com.company.xiaojiuwo.common.manager.platform.wechat.entity.request.WeChatPayBean

/**
 * 优惠卡订单与微信支付参数
 */
data class DiscountsCardOrderEntity(val orderId: String = "", val payData: WeChatPayBean? = null)
