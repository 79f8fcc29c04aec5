package com.company.xiaojiuwo.ui.shoppingcar.entity.response

/**
 * 优惠信息
 */
class PromotionInfo {
    /** 优惠明细：名称与金额 */
    data class PromotionDetail(val saleActivityType: String = "", val promotionPrice: String = "")
}
