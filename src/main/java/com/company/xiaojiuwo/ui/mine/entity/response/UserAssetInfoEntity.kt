package com.company.xiaojiuwo.ui.mine.entity.response

/**
 * 用户资产：余额、优惠券数、积分、收藏数
 */
data class UserAssetInfoEntity(var balance: Double = 0.0, var coupon: Int = 0, var credit: Double = 0.0, var favorite: Int = 0)
