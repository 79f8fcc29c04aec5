package com.company.xiaojiuwo.ui.cutprice.entity.response

/**
 * 砍价订单详情；isUserId 为订单发起人，helpOrderId 为查看者自己在此活动的订单
 */
data class CutOrderDetailEntity(val commModel: CommModel = CommModel(), val isUserId: String = "", val helpOrderId: String? = null)
