package com.company.xiaojiuwo.ui.product.entity.request

/** 领取商品优惠券 */
data class CouponCommodityAcquireBean(val commodityId: String = "", val activityId: String = "")
