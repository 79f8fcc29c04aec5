/*
 * Request for a bargain order's details by orderId.
 */
package com.company.xiaojiuwo.ui.cutprice.entity.request

/**
 * 砍价订单详情；userId 为分享者（好友打开时）
 */
data class CutOrderDetailBean(val orderId: String = "") {
    /**
     * Outside the constructor, so equals, hashCode and copy ignore it.
     */
    var userId = ""
}
