package com.company.xiaojiuwo.ui.groupbuyorder.entity.response

/**
 * 团购订单详情：orderState 为状态文字（待付款、拼团中、拼团成功、待取货、已取货、已取消）
 */
data class GroupOrderDetailEntity(
    val orderCode: String = "",
    val instanceId: String = "",
    val orderState: String = "",
    val orderRemark: String = "",
    val surplus: String = "0",
    val thumbPhoto: String = "",
    val commodityName: String = "",
    val activityPrice: String? = null,
    val commodityPrice: String = "",
    val commoditySize: String = "",
    val orderAmount: Float = 0f,
    val orderDate: String = "",
    val shareInstance: Int = 0,
    val unifiedOrder: Int = 0,
    val deliveryCode: Int = 0,
    val column11: String = "",
    val returnType: String = "",
    val user: MutableList<GroupUserEntity> = mutableListOf(),
    val instanceBeginDate: String = "",
    val instanceEndDate: String = ""
)
