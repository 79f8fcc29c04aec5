package com.company.xiaojiuwo.ui.mygiftcard.entity.request

/** 礼品卡订单可提货的门店，按与 lng/lat 的距离排序 */
data class MyGiftCardCodeBean(var lng: String = "", var lat: String = "", var orderId: String = "")
