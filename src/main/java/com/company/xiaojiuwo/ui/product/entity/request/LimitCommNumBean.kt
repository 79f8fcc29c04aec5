package com.company.xiaojiuwo.ui.product.entity.request

/** 每次购买数量校验 */
data class LimitCommNumBean(val items: List<Item> = listOf())
