package com.company.xiaojiuwo.ui.product.entity.response

import java.io.Serializable

/** 满赠规则，如 满 200 元赠 */
data class RulesGiftComm(
    val rulesBeforeWord: String = "",
    val firstVariate: String = "",
    val rulesMiddleWord: String = "",
    val saleActivityRulesGiftList: List<SaleActivityRulesGift> = listOf()
) : Serializable
