/*
 * Holds one page of a product-list response, with the commodities plus the count, page number,
 * page size and total pages used for paging. Each commodity carries its display text, prices,
 * stock and image fields, mostly as strings.
 */
package com.company.xiaojiuwo.ui.product.entity.response

/**
 * Description:商品列表实体
 *
 */
data class ProductListEntity(
    val commodityList: List<Commodity>,
    val count: Int,
    val pageNo: Int,
    val pageSize: Int,
    val totalPage: Int
) {
    /**
     * Only originalPrice1, commodityIconThumb, commodityIconFrameThumb and frozenCount accept
     * null. originalPrice1 and commodityIconFrameThumb are var, so they can be reassigned after
     * parsing. Prices, sales and stock counts are strings, so callers must parse them.
     */
    data class Commodity(
        val activityDescribe: String, //活动描述
        val activityDescribes: List<String>,
        val commodityId: String,
        val commodityLabel: String, //标签
        val commodityLabels: List<String>,
        val commodityName: String, //商品名称
        val commoditySize: String,
        val commodityThumb: String,
        val cumulativeNum: String, //销量
        val end: Int,
        val isNewRecord: Boolean,
        var originalPrice1: String?, //原价
        val price: String, //售价
        val qty: String,
        val sort: Int,
        val str: Int,
        val summary: String,
        val proPrice: String,
        val freeShipping: String, //包邮金额
        val defaultCommodity: String, //商品规格
        val defaultImage: String, //商品图片
        val defaultUrlAndroid: String,
        val commodityIconThumb: String?,//角标（主标签）
        var commodityIconFrameThumb: String?,//角标（角标）角标图
        val frozenCount: String?,//冻结库存
    )
}
