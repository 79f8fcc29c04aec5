package com.company.xiaojiuwo.ui.discountscard.entity.response

/**
 * 优惠卡规则
 */
data class DiscountsCardRulesEntity(val rules: String = "")
