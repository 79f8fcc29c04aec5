/*
 * Response listing the shops where a gift card order can be collected, one Shop each.
 */
package com.company.xiaojiuwo.ui.mygiftcard.entity.response

/** 可提货门店；kilometer 距离（公里） */
data class MyGiftCodeDetailEntity(var shopList: List<Shop> = emptyList()) {
    data class Shop(var shopId: String = "", var shopName: String = "", var kilometer: String = "", var tel: String = "", var shopAddress: String = "")
}
