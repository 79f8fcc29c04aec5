package com.company.xiaojiuwo.ui.order.entity.response

/**
 * 订单详情
 */
data class OrderDetailEntity(val orders: Orders = Orders()) {
    /**
     * state: 1 待付款，2 待发货/待自提，3 配送中/待取货，4 待评价，5 已完成，7 已取消，61/62 退款申请中，60/63 已退款，64 退款被拒
     * deliveryType: 1 配送，2 自提，7 秒杀自提；column1 支付方式，column7 活动id，column17 配送费
     */
    data class Orders(
        val tel: String = "",
        val orderId: String = "",
        val deliveryType: String = "",
        val realTotal: String = "0",
        val column7: String = "",
        val consigneeName: String = "",
        val consigneeMobile: String = "",
        val province: String = "",
        val city: String = "",
        val district: String = "",
        val street: String = "",
        val lat: String = "0",
        val lng: String = "0",
        val state: String = "",
        val stationName: String = "",
        val address: String = "",
        val createTime: String = "",
        val currentTimeMillis: String = "",
        val settleAmount: String = "0",
        val discountAmount: String = "0",
        val remake: String = "",
        val column11: String = "",
        val column1: String? = null,
        val column17: String? = null,
        val packAmt: String? = null,
        val credit: String? = null,
        val qtyzeroComms: String? = null,
        val returnType: String = "",
        val orderDetail: List<OrderDetail> = listOf(),
        val orderCoupon: List<OrderCouponEntity> = listOf()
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
            val mainCommId: String = "",
            val skuId: String = ""
        ) {
            /** 赠品 */
            data class OrderDetailGiveEntity(
                val imageUrl: String = "",
                val itemTitle: String = "",
                val quantity: String = "",
                val activityRules: String = "",
                val mzCommType: String = "",
                val combo: String = "",
                val unitPrice: String = "0",
                val mainCommId: String = "",
                val skuId: String = ""
            )
        }
    }
}
