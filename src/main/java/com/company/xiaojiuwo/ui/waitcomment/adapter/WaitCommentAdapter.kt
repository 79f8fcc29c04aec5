/*
 * Binds each order awaiting review into the shared trade-product row: the first product's image,
 * title and spec, the order's quantity, total and creation time, and a review button. Taps on that
 * button go to the item-child click listener.
 */
package com.company.xiaojiuwo.ui.waitcomment.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.order.entity.response.OrderListEntity

/**
 * 待评价订单行：订单的第一件商品与评价按钮
 */
class WaitCommentAdapter : BaseQuickAdapter<OrderListEntity.Order, BaseViewHolder>(R.layout.item_trade_product) {
    override fun convert(helper: BaseViewHolder?, item: OrderListEntity.Order?) {
        helper ?: return
        // An order with no detail lines gives null here, and tv_desc then falls back to empty
        // text.
        val product = item?.orderDetail?.firstOrNull()
        Glide.with(mContext).load("http://shop.example" + product?.imageUrl).into(helper.getView<ImageView>(R.id.iv_image))
        // Example: skuQuantity 3 and realTotal 59.0 give 共3件 ¥59.0. In this layout, the
        // original-price view shows createTime.
        helper.setText(R.id.tv_name, product?.itemTitle)
            .setText(R.id.tv_desc, product?.spec ?: "")
            .setText(R.id.tv_price, "共${item?.skuQuantity}件 ¥${item?.realTotal}")
            .setText(R.id.tv_original_price, item?.createTime)
            .setText(R.id.tv_action, "去评价")
            .addOnClickListener(R.id.tv_action)
    }
}
