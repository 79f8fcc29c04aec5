/*
 * Binds member-only products into the layout shared with the active-zone commodity list, showing
 * image, name, size and price and hiding that layout's add-to-cart button.
 */
package com.company.xiaojiuwo.ui.vip.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.config.AppConfig
import com.company.xiaojiuwo.ui.activeZone.entity.response.ActiveZoneEntity
import com.ralrotec.base.manager.ImageLoadManager

/**
 * 会员专享商品（两列）：点击进入商品详情
 */
class VipProductAdapter : BaseQuickAdapter<ActiveZoneEntity.Commodity, BaseViewHolder>(R.layout.item_active_zone_commodity) {
    override fun convert(helper: BaseViewHolder?, item: ActiveZoneEntity.Commodity?) {
        ImageLoadManager.loadImage(mContext, AppConfig.imageBaseUrl + item?.commodityThumb, helper?.getView<ImageView>(R.id.iv_commodity_icon) ?: return)
        helper.setText(R.id.tv_commodity_name, item?.commodityName)
        // Prefixes the size with a count of one, so a commoditySize of 500ml shows as 1*500ml.
        helper.setText(R.id.tv_commodity_size, "1*${item?.commoditySize}")
        // A price of 12.5 shows as ¥12.5, using the number's default string form.
        helper.setText(R.id.tv_commodity_price, "¥${item?.price}")
        // setGone with false makes the button GONE, so it takes up no space in the cell.
        helper.setGone(R.id.iv_add_to_shopping_car, false)
    }
}
