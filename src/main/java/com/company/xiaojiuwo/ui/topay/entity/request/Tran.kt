package com.company.xiaojiuwo.ui.topay.entity.request

/**
 * 交易信息：商品与总金额
 */
data class Tran(
    val flowNo: String = "",
    val goodsDetail: ArrayList<GoodsDetail> = ArrayList(),
    val posNo: String = "",
    val totalAmount: Double = 0.0,
    val tranId: String = ""
)
