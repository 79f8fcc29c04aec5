/*
 * Binds one product of a gift order in the horizontal strip built by MyGiftAdapter, and opens that
 * product's detail page through RouterManager when the row is tapped.
 */
package com.company.xiaojiuwo.ui.mygiftcard.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.ui.mygiftcard.entity.response.MyGiftEntity

class MyGiftSubAdapter : BaseQuickAdapter<MyGiftEntity.Order.OrderDetail, BaseViewHolder>(R.layout.item_gift_sub) {
    override fun convert(helper: BaseViewHolder?, item: MyGiftEntity.Order.OrderDetail?) {
        Glide.with(mContext).load("http://images.example" + item?.imageUrl).into(helper!!.getView<ImageView>(R.id.iv_img))
        helper.setText(R.id.tv_pro_name, item?.itemTitle)
        helper.setText(R.id.tv_guige, "1*" + item?.quantity)
        // The listener is set on every bind and captures the current item, so a recycled view
        // opens the right SKU.
        helper.itemView.setOnClickListener {
            RouterManager.routerToProductDetailActivity(mContext, item?.skuId)
        }
    }
}
