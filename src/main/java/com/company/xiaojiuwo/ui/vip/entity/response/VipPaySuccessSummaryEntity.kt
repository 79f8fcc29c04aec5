package com.company.xiaojiuwo.ui.vip.entity.response

/** 可领取的开卡礼数量 */
data class VipPaySuccessSummaryEntity(var availableQuantity: String = "0")
