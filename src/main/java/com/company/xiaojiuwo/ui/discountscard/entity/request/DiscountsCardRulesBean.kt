package com.company.xiaojiuwo.ui.discountscard.entity.request

/**
 * 优惠卡规则
 */
data class DiscountsCardRulesBean(val cardId: String = "")
