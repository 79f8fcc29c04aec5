package com.company.xiaojiuwo.ui.shoppingcar.entity

/**
 * 限购信息
 */
data class LimitEntity(var commodityId: String = "")
