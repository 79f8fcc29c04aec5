/*
 * Request for buying a member card, Serializable so it can be passed between screens.
 */
package com.company.xiaojiuwo.ui.vip.entity.request

import java.io.Serializable

/**
 * 购买会员卡；payType 由支付页写入（0 微信）
 */
data class VipPayBean(
    var vipId: String = "",
    var shopId: String = "",
    var inviteCode: String = ""
) : Serializable {
    /**
     * Declared in the class body, so the data class's equals, hashCode, toString and copy leave it
     * out.
     */
    var payType: String = "0"
}
