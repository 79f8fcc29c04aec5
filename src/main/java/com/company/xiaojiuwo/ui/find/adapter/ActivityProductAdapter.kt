/*
 * Binds an activity's commodity into the product card. The image URL is AppConfig.imageBaseUrl
 * followed by commodityThumb, and the size shows as "1*" plus commoditySize, so size 500 reads
 * "1*500". The add-to-cart icon is a child click, so the host does the adding. convert takes
 * non-null helper and item.
 */
package com.company.xiaojiuwo.ui.find.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.config.AppConfig
import com.company.xiaojiuwo.ui.home.entity.response.HomeJpEntity
import com.ralrotec.base.manager.ImageLoadManager

/** 发现活动的商品（两列） */
class ActivityProductAdapter : BaseQuickAdapter<HomeJpEntity.Activity.Commodity, BaseViewHolder>(R.layout.item_product) {
    override fun convert(helper: BaseViewHolder, item: HomeJpEntity.Activity.Commodity) {
        ImageLoadManager.loadImage(mContext, AppConfig.imageBaseUrl + item.commodityThumb, helper.getView(R.id.iv_commodity_image))
        helper.setText(R.id.tv_commodity_name, item.commodityName)
        helper.setText(R.id.tv_commodity_size, "1*${item.commoditySize}")
        helper.setText(R.id.tv_price, "¥${item.price}")
        helper.addOnClickListener(R.id.iv_add_shopping_car)
    }
}
