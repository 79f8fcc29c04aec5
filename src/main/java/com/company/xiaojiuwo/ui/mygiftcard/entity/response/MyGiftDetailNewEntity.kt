/*
 * Gift card detail response: order id, sender, state and the item lines, nested as
 * data.orderList.orderDetail.
 */
package com.company.xiaojiuwo.ui.mygiftcard.entity.response

/** 礼品卡详情；state 同 MyGiftEntity.Order */
data class MyGiftDetailNewEntity(var data: Data = Data()) {
    data class Data(var orderId: String = "", var sendCardName: String = "", var state: String = "", var orderList: OrderList = OrderList()) {
        data class OrderList(var orderDetail: List<OrderDetail> = emptyList()) {
            data class OrderDetail(var imageUrl: String = "", var itemTitle: String = "", var quantity: String = "")
        }
    }
}
