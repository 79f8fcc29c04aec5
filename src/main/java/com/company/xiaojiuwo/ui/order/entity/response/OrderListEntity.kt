/*
 * Paged order list response. totalPage tells OrderListFragment when to stop loading more, and each
 * Order carries its item lines, each with any gift items in giftComm.
 */
package com.company.xiaojiuwo.ui.order.entity.response

/**
 * 订单列表
 */
data class OrderListEntity(val list: List<Order> = listOf(), val totalPage: Int = 0) {
    /**
     * Status fields are strings. OrderListFragment itself reads only orderId, to open the detail
     * page and to cancel, delete or request after-sales.
     */
    data class Order(
        val orderId: String = "",
        val createTime: String = "",
        val state: String = "",
        val returnCancelType: String = "",
        val returnType: String = "",
        val deliveryType: String = "",
        val column7: String? = null,
        val column11: String = "",
        val orderDeliveryType: String = "",
        val orderDeliveryTime: String? = null,
        val orderDeliveryEndTime: String? = null,
        val skuQuantity: String = "0",
        val credit: String? = null,
        val realTotal: String? = null,
        val orderDetail: List<OrderDetail> = listOf()
    ) {
        /** 订单商品 */
        data class OrderDetail(
            val imageUrl: String = "",
            val itemTitle: String = "",
            val quantity: String? = null,
            val spec: String? = null,
            val frozenCount: String? = null,
            val activityRules: String = "",
            val mzCommType: String = "",
            val combo: String = "",
            val unitPrice: String = "0",
            val skuId: String = "",
            val giftComm: List<OrderGiveEntity> = listOf()
        )
    }
}
