/*
 * The user's group-buy orders from the order list call. GroupOrderListFragment shows them and uses
 * each orderId for the detail, cancel and return requests.
 */
package com.company.xiaojiuwo.ui.groupbuyorder.entity.response

/**
 * 团购订单列表
 */
data class GroupOrderListEntity(val list: List<Order> = listOf()) {
    data class Order(
        val orderId: String = "",
        val orderCode: String = "",
        val instanceId: String = "",
        val orderDate: String = "",
        val orderState: String = "",
        val thumbPhoto: String = "",
        val commodityName: String = "",
        val commoditySize: String = "",
        val orderAmount: Float = 0f,
        val unifiedOrder: Int = 0,
        val shareInstance: Int = 0,
        val deliveryCode: Int = 0,
        val column11: String = "",
        val returnType: String = ""
    )
}
