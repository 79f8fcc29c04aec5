package com.company.xiaojiuwo.ui.product.entity.response

import com.company.xiaojiuwo.ui.coupon.entity.response.CouponListEntity

/** 商品可领的优惠券与通用优惠券 */
data class ProductCouponsEntity(
    val productCouponList: List<ProductCouponListEntity> = listOf(),
    val commonCouponList: List<CouponListEntity.Activity> = listOf()
)
