/*
 * Card list response. Either list may be null when the server omits it.
 */
package com.company.xiaojiuwo.ui.discountscard.entity.response

/**
 * 优惠卡：月卡与特权卡
 */
data class DiscountsCardEntity(val mouthCard: List<Card>? = null, val privilegeCard: List<Card>? = null) {
    /** 卡：名称、价格与包含的优惠券 */
    data class Card(val id: String = "", val cardName: String = "", val price: String = "0", val listCoupon: List<CardCoupon> = listOf())

    /**
     * A coupon included in a card, shown as its name and face value.
     */
    data class CardCoupon(val name: String = "", val faceValue: String = "0")
}
