/*
 * Binds each group-buy order row with its date, state, product image, name, quantity and paid
 * amount. It then shows or hides five action buttons from the order's flags and state text, and
 * registers all five for child clicks.
 */
package com.company.xiaojiuwo.ui.groupbuyorder.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.groupbuyorder.entity.response.GroupOrderListEntity

class GroupOrderAdapter :
    BaseQuickAdapter<GroupOrderListEntity.Order, BaseViewHolder>(R.layout.item_group_order) {

    override fun convert(helper: BaseViewHolder, item: GroupOrderListEntity.Order) {
        helper.setText(R.id.tv_order_date, item.orderDate)
        helper.setText(R.id.tv_order_state, item.orderState)
        Glide.with(mContext)
            .load("http://img.shop.example${item.thumbPhoto}")
            .into(helper.getView<ImageView>(R.id.iv_image))
        helper.setText(R.id.tv_good_name, item.commodityName)
        helper.setText(R.id.tv_commodity_size, "数量：x${item.commoditySize}")
        // orderAmount is formatted to two decimals in the default locale, so 12.5 becomes 12.50
        // after the prefix.
        helper.setText(
            R.id.tv_total_amount,
            "实付￥${String.format("%.2f", item.orderAmount)}"
        )

        // setGone shows the view when its condition is true and sets it GONE otherwise, so pay
        // appears only when unifiedOrder is 1, and share and pickup code likewise follow their own
        // flags.
        helper.setGone(R.id.tv_order_pay, item.unifiedOrder == 1)
        helper.setGone(R.id.tv_order_share, item.shareInstance == 1)
        helper.setGone(R.id.tv_pickup_code, item.deliveryCode == 1)
        helper.setGone(
            R.id.tv_order_cancel,
            (item.orderState == "拼团中" || item.orderState == "待取货") && item.column11 != "1"
        )
        helper.setGone(
            R.id.tv_apply_for_sale,
            item.orderState == "已取货" && item.returnType == "1"
        )

        // These are the ids that GroupOrderChildClickListener branches on, and they are registered
        // even when the button is hidden.
        helper.addOnClickListener(R.id.tv_order_share)
        helper.addOnClickListener(R.id.tv_order_pay)
        helper.addOnClickListener(R.id.tv_pickup_code)
        helper.addOnClickListener(R.id.tv_order_cancel)
        helper.addOnClickListener(R.id.tv_apply_for_sale)
    }
}
