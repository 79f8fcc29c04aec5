/*
 * Order submission request. The constructor holds the checkout options, and the consignee, address
 * and delivery-time fields are assigned after construction.
 */
package com.company.xiaojiuwo.ui.topay.entity.request

/**
 * 提交订单：typeThree "1" 购物车结算，"2" 立即购买；deliveryType "1" 配送，"2" 自提，"3" 礼品卡
 */
data class CommitOrderBean(
    val typeThree: String = "1",
    val deliveryType: String = "1",
    val distance: String = "",
    val remark: String = "",
    val invitationCode: String = "",
    val couponInfo: ArrayList<CouponInfo> = ArrayList(),
    val creditCommodityId: String = ""
) {
    /**
     * Body properties like this one are not part of equals, hashCode, copy or toString, so copies
     * start with these defaults.
     */
    var consigneeName = ""
    var consigneeMobile = ""
    var addressId = ""
    var province = ""
    var city = ""
    var district = ""
    var street = ""
    var orderDeliveryType = "1"
    var orderDeliveryTime = ""
}
