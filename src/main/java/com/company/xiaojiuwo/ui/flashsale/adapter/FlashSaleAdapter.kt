/*
 * Binds each flash-sale entry to an item_trade_product row: thumbnail, name, sold count against
 * stock, flash price, struck-through original price, and an action label that switches to sold-out
 * once stock is used up.
 */
package com.company.xiaojiuwo.ui.flashsale.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.flashsale.entity.response.FlashSaleListEntity

/**
 * 秒杀商品行：秒杀价、原价、已抢数量
 */
class FlashSaleAdapter : BaseQuickAdapter<FlashSaleListEntity, BaseViewHolder>(R.layout.item_trade_product) {
    override fun convert(helper: BaseViewHolder?, item: FlashSaleListEntity?) {
        helper ?: return
        // The entity's thumbnail path is appended to a fixed image host prefix.
        Glide.with(mContext).load("http://images.example" + item?.commodityThumb).into(helper.getView<ImageView>(R.id.iv_image))
        // The action label treats missing counts as 0. Sold 5 of 5 or 6 of 5 gives the sold-out
        // text, and 3 of 5 gives the buy text.
        helper.setText(R.id.tv_name, item?.commodityName)
            .setText(R.id.tv_desc, "已抢${item?.saleVolume}/${item?.totalVolume}件")
            .setText(R.id.tv_price, "秒杀价 ¥${item?.activityPrice}")
            .setText(R.id.tv_original_price, "¥${item?.price}")
            .setText(R.id.tv_action, if ((item?.saleVolume ?: 0) >= (item?.totalVolume ?: 0)) "已抢光" else "去抢购")
        // Draws the original price struck through so it stands apart from the flash price.
        helper.getView<TextView>(R.id.tv_original_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    }
}
