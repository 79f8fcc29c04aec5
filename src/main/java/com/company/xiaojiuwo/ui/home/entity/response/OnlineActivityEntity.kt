package com.company.xiaojiuwo.ui.home.entity.response

/** buyCouponInfoState：优惠卡活动是否上线 */
data class OnlineActivityEntity(val buyCouponInfoState: Boolean = false)
