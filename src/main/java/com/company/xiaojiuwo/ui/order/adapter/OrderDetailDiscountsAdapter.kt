/*
 * Binds each order coupon entry to a row that shows the coupon's text and its price as a negative
 * yuan amount.
 */
package com.company.xiaojiuwo.ui.order.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.order.entity.response.OrderCouponEntity

class OrderDetailDiscountsAdapter : BaseQuickAdapter<OrderCouponEntity, BaseViewHolder>(R.layout.item_order_discounts) {
    override fun convert(helper: BaseViewHolder?, item: OrderCouponEntity) {
        helper?.setText(R.id.tv_title, item.coupon.toString())
        helper?.setText(R.id.tv_money, "-￥"+item.price)
    }
}
