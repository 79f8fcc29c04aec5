package com.company.xiaojiuwo.ui.selectshop.entity.response

import java.io.Serializable

/**
 * 门店信息（经纬度、费用、营业时间均为字符串）
 */
data class ShopEntity(
    var shopId: String = "",
    var shopName: String = "",
    var shopAddress: String = "",
    var latitude: String = "0",
    var longitude: String = "0",
    var kilometer: String = "",
    var synthesizeScore: String = "",
    var shopType: String = "",
    var phone: String = "",
    var tel: String = "",
    var deptId: String = "",
    var startTime: String = "",
    var endTime: String = "",
    var deliveryFee: String = "",
    var serviceFee: String = "",
    var packagingFee: String = "",
    var minAmount: String = "",
    var issue: String = "",
    var invoice: Boolean = false,
    var payStatus: String = ""
) : Serializable
