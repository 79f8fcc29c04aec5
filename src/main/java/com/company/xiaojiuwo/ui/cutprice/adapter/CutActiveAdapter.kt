/*
 * Binds each cut-price activity entry into an item_cut_active row. The row shows a rounded photo,
 * the activity and product names, the floor price, the struck-through original price and the
 * browse count.
 */
package com.company.xiaojiuwo.ui.cutprice.adapter

import android.graphics.Paint
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.cutprice.entity.response.CutActiveEntity
import com.ralrotec.base.manager.ImageLoadManager
import com.ralrotec.base.utils.DensityUtils

import java.util.Objects

class CutActiveAdapter : BaseQuickAdapter<CutActiveEntity.Datas, BaseViewHolder>(R.layout.item_cut_active) {

    override fun convert(helper: BaseViewHolder?, item: CutActiveEntity.Datas?) {
        // The photo path is appended to a fixed host prefix. The 7dp corner radius is converted to
        // pixels for the device's density.
        ImageLoadManager.loadRoundImage(mContext, "http://shop-images.example${item?.commActivityPhoto}", Objects.requireNonNull(helper?.getView(R.id.iv_image)), DensityUtils.dp2px(mContext, 7f))
        helper?.setText(R.id.tv_name, item?.commActivityName)
        helper?.setText(R.id.tv_product_name, item?.commName)
        helper?.setText(R.id.tv_floor_price, "¥${item?.commFloorPrice}")
        val tvOrginPrice: TextView = helper?.getView(R.id.tv_origin_price)!!
        // The strike-through flag marks this figure as the original price, set against the floor
        // price above it.
        tvOrginPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        tvOrginPrice.text = "¥${item?.commOriginalPrice}"
        helper.setText(R.id.tv_browse_count, "浏览次数:${item?.browseNum}")
    }
}
