/*
 * Paged gift card list response. MyGiftCardListActivity shows list and passes each Order's
 * orderId, state, sendCardName and id to the detail page.
 */
package com.company.xiaojiuwo.ui.mygiftcard.entity.response

/**
 * 我的礼品卡；state "1" 未使用 "2" 已生成提货码 "3" 已提货或已转赠；column1 赠送人
 */
data class MyGiftEntity(var total: Int = 0, var list: List<Order> = emptyList()) {
    data class Order(
        var id: String = "",
        var orderId: String = "",
        var state: String = "",
        var sendCardName: String = "",
        val column1: String? = null,
        val receiveCardName: String? = null,
        var orderDetail: List<OrderDetail> = emptyList()
    ) {
        data class OrderDetail(var imageUrl: String = "", var itemTitle: String = "", var quantity: String = "", var skuId: String? = null)
    }
}
