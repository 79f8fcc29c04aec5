package com.company.xiaojiuwo.ui.product.entity.response

import java.io.Serializable

/** 满赠赠品 */
data class SaleActivityRulesGift(
    val goodId: String = "",
    val goodName: String = "",
    val num: String = "",
    val column1: String = ""
) : Serializable
