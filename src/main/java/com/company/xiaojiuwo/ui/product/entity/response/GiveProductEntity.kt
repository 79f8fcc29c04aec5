package com.company.xiaojiuwo.ui.product.entity.response

import java.io.Serializable

/** 买赠的赠品；isUseNum 为赠品可用库存 */
data class GiveProductEntity(
    val commName: String = "",
    val commNum: String = "",
    val isUseNum: String? = null,
    val commodityId: String = "",
    val activityId: String = ""
) : Serializable
