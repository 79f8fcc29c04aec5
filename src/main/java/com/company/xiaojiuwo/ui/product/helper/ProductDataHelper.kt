package com.company.xiaojiuwo.ui.product.helper

/**
 * 商品数据处理
 */
object ProductDataHelper {

    /** 活动描述去掉空项与重复项后作为活动标签 */
    fun getActiveLabelList(describes: List<String>?): List<String>? =
        describes?.map { it.trim() }?.filter { it.isNotEmpty() }?.distinct()

    /** 可选冰镇的最大斤数：不超过购买总斤数，也不超过冰镇库存 */
    fun getIceCanSelectMaxCount(count: Int, size: Int, frozenCount: Int): Int =
        maxOf(0, minOf(count * size, frozenCount))
}
