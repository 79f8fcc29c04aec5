package com.company.xiaojiuwo.ui.vip.entity.request

/** 领取开卡礼 */
data class PaySuccessAcquireBean(var activityId: String = "")
