/*
 * Loads each detail image into iv_pic; items must already be full URLs, because no base address is
 * added here, unlike the product list thumbnails.
 */
package com.company.xiaojiuwo.ui.product.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.ralrotec.base.manager.ImageLoadManager

/** 商品详情图（完整地址） */
class ProductDetailPicAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_product_detail_pic) {
    override fun convert(helper: BaseViewHolder, item: String) {
        ImageLoadManager.loadImage(mContext, item, helper.getView(R.id.iv_pic))
    }
}
