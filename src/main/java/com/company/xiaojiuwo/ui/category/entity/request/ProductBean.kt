package com.company.xiaojiuwo.ui.category.entity.request

/**
 * 商品列表查询
 * haveGoods 1：有货，2：无货；priceRank、discountRank 1：升序，2：降序
 */
data class ProductBean(
    var content: String = "",
    var firstClassifyId: String = "",
    var haveGoods: String = "",
    var priceRank: String = "",
    var discountRank: String = "",
    var labelingId: String = "",
    var pageNo: Int = 0,
    var pageSize: Int = 0,
    var storeId: String = "",
    var secondClassifyId: String? = null,
    var minPrice: String? = null,
    var maxPrice: String? = null
)
