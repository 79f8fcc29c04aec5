package com.company.xiaojiuwo.ui.vip.entity.response

/** 开卡礼活动 */
data class VipPaySuccessActivityEntity(var activityId: String = "", var activityName: String = "")
