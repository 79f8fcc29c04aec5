/*
 * Binds each gift line of an order detail to a row with an image, title, quantity and price label,
 * and makes the whole row open a product page.
 */
package com.company.xiaojiuwo.ui.order.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.ui.order.entity.response.OrderDetailEntity

class OrderDetailGiveAdapter : BaseQuickAdapter<OrderDetailEntity.Orders.OrderDetail.OrderDetailGiveEntity, BaseViewHolder>(R.layout.item_order_detail_give_product) {
    override fun convert(helper: BaseViewHolder, item: OrderDetailEntity.Orders.OrderDetail.OrderDetailGiveEntity?) {
        Glide.with(mContext)
                .load("http://mall.example"+item?.imageUrl)
                .into(helper.getView<ImageView>(R.id.iv_order_product))
        helper.setText(R.id.tv_product_name, item?.itemTitle)
        helper.setText(R.id.tv_product_num, "x "+item?.quantity)
        // Labels are checked in order: the buy-one-get-one rule or mzCommType "3" gives the
        // buy-gift label, then mzCommType "4", then combo "2"; the unit price is shown only when
        // none of these match.
        if("买一赠一"==item?.activityRules||"3"==item?.mzCommType){
            helper.setText(R.id.tv_product_price, "买赠")
        }else if("4"==item?.mzCommType){
            helper.setText(R.id.tv_product_price, "满额赠品")
        }else if("2"==item?.combo){
            helper.setText(R.id.tv_product_price, "套餐商品")
        }else{
            helper.setText(R.id.tv_product_price, "￥"+item?.unitPrice)
        }
        // For mzCommType "3" the row opens the main product through mainCommId; any other type
        // opens skuId.
        val commodityId = if("3"==item?.mzCommType){
            item?.mainCommId
        }else{
            item?.skuId
        }
        // The listener is set on every bind, so a recycled row replaces its listener and opens the
        // id captured for the current item.
        helper.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                RouterManager.routerToProductDetailActivity(mContext,
                        commodityId)
            }
        })
    }
}
