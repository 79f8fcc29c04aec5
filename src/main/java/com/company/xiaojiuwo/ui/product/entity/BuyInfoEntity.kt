package com.company.xiaojiuwo.ui.product.entity

/** 购买弹框选择的数量与冰鲜斤数 */
data class BuyInfoEntity(var count: Int = 0, var iceCount: Int = 0)
