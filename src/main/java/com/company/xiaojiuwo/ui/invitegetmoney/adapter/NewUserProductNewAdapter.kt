/*
 * Renders a new-user product card: thumbnail, name and new-user price.
 */
package com.company.xiaojiuwo.ui.invitegetmoney.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.config.AppConfig
import com.company.xiaojiuwo.ui.newuser.entity.response.NewUserCommodityListEntity
import com.ralrotec.base.manager.ImageLoadManager

/**
 * 新人专享商品（横向）：图片、名称、新人价
 */
class NewUserProductNewAdapter : BaseQuickAdapter<NewUserCommodityListEntity.Commodity, BaseViewHolder>(R.layout.item_new_user_product) {
    override fun convert(helper: BaseViewHolder?, item: NewUserCommodityListEntity.Commodity?) {
        // commodityThumb is a relative path joined to AppConfig.imageBaseUrl. A null helper ends
        // the bind through the elvis return.
        ImageLoadManager.loadImage(mContext, AppConfig.imageBaseUrl + item?.commodityThumb, helper?.getView<ImageView>(R.id.iv_image) ?: return)
        helper.setText(R.id.tv_name, item?.commodityName)
        // The price text gets a ¥ prefix; for example, "9.9" shows as ¥9.9.
        helper.setText(R.id.tv_price, "¥${item?.astrictPriceApp}")
    }
}
