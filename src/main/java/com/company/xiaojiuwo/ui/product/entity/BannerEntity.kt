package com.company.xiaojiuwo.ui.product.entity

/** 商品轮播：type 1 图片，2 视频 */
data class BannerEntity(val url: String = "", val type: Int = 1, val videoThumbUrl: String = "")
