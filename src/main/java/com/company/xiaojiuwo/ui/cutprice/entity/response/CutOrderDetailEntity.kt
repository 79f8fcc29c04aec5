package com.company.xiaojiuwo.ui.cutprice.entity.response

/**
 * 砍价订单详情；isUserId "1" 为查看者不能帮砍（发起人本人或已帮砍过），helpOrderId 为查看者自己在此活动的订单
 */
data class CutOrderDetailEntity(val commModel: CommModel = CommModel(), val isUserId: String = "", val helpOrderId: String? = null)
