/*
 * Lists the size options on the product page, giving the option at currentPosition the selected
 * colour and background and drawing the rest as normal.
 */
package com.company.xiaojiuwo.ui.product.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.product.entity.response.ProductDetailEntity

class ProductDetailSizeAdapter : BaseQuickAdapter<ProductDetailEntity.Size, BaseViewHolder>(R.layout.item_product_detail_size) {

    /**
     * Index of the selected option, first by default; convert reads it only while binding, so
     * after changing it the caller must refresh the rows.
     */
    var currentPosition = 0

    override fun convert(helper: BaseViewHolder?, item: ProductDetailEntity.Size?) {
        // Shown as one times the size, e.g. size 500ml shows 1*500ml.
        helper?.setText(R.id.tv_content,"1*"+item?.commoditySize)
        if (currentPosition ==helper?.adapterPosition){
            helper?.setTextColor(R.id.tv_content,ContextCompat.getColor(mContext,R.color.color_35A5FF))
            helper?.setBackgroundRes(2131362403,R.drawable.shape_product_detail_size_selected)
        }else{
            helper?.setTextColor(R.id.tv_content,ContextCompat.getColor(mContext,R.color.color_999999))
            helper?.setBackgroundRes(2131362403,R.drawable.shape_product_detail_size_normal)
        }

    }
}
