/*
 * Shows filter labels as a single-choice row: the label at currentPosition gets the selected
 * background and every other label gets the normal one.
 */
package com.company.xiaojiuwo.ui.product.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.product.entity.response.CommodityLabelListEntity

/** 筛选标签；currentPosition 为选中项，-1 为未选 */
class CommodityLabelAdapter : BaseQuickAdapter<CommodityLabelListEntity.CommodityLabel, BaseViewHolder>(R.layout.item_product_active) {
    /**
     * Compared with each row's adapter position in convert; -1 matches no row, so no label is
     * highlighted.
     */
    var currentPosition = -1

    override fun convert(helper: BaseViewHolder, item: CommodityLabelListEntity.CommodityLabel) {
        helper.setText(R.id.tv_content, item.label)
        helper.setBackgroundRes(R.id.tv_content, if (helper.adapterPosition == currentPosition)
            R.drawable.shape_product_detail_size_selected else R.drawable.shape_product_detail_size_normal)
    }
}
