package com.company.xiaojiuwo.ui.discountscard.entity.request

/**
 * 购买优惠卡
 */
data class DiscountsCardCommitOrderBean(val productId: String = "")
