/*
 * Binds each promotion item to an image, a name, a fixed pickup note, the promotion price, the
 * retail price and a fixed action label.
 */
package com.company.xiaojiuwo.ui.promotesales.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.promotesales.entity.response.PromoteSalesListEntity

/**
 * 促销商品行：促销价与零售价
 */
class PromoteSalesAdapter : BaseQuickAdapter<PromoteSalesListEntity.Comm, BaseViewHolder>(R.layout.item_trade_product) {
    override fun convert(helper: BaseViewHolder?, item: PromoteSalesListEntity.Comm?) {
        // Both parameters are nullable here; a null holder ends binding.
        helper ?: return
        Glide.with(mContext).load("http://img.example" + item?.carouselPhoto1).into(helper.getView<ImageView>(R.id.iv_image))
        // commodityJoin supplies the name and the retail price, while the promotion price comes
        // from the item itself.
        helper.setText(R.id.tv_name, item?.commodityJoin?.commodityName)
            .setText(R.id.tv_desc, "门店自提")
            .setText(R.id.tv_price, "促销价 ¥${item?.activityPrice}")
            .setText(R.id.tv_original_price, "¥${item?.commodityJoin?.retailPrice}")
            .setText(R.id.tv_action, "去购买")
        // Draws the retail price struck through.
        helper.getView<TextView>(R.id.tv_original_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    }
}
