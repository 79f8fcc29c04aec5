/*
 * Binds one active-zone commodity per list row (thumbnail, name, size and price) and registers the
 * add-to-cart icon as a child click, so the hosting screen's child-click listener receives taps on
 * it.
 */
package com.company.xiaojiuwo.ui.activeZone.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.activeZone.entity.response.ActiveZoneEntity
import com.ralrotec.base.manager.ImageLoadManager

class ActiveZoneCommodityAdapter : BaseQuickAdapter<ActiveZoneEntity.Commodity, BaseViewHolder>(R.layout.item_active_zone_commodity) {
    override fun convert(helper: BaseViewHolder, item: ActiveZoneEntity.Commodity?) {
        // The thumbnail path is appended to a fixed host prefix; if item is null, each template
        // here renders the text "null" rather than a blank.
        ImageLoadManager.loadImage(mContext,"http://shop.example${item?.commodityThumb}",helper.getView(R.id.iv_commodity_icon))
        helper.setText(R.id.tv_commodity_name,item?.commodityName)
        helper.setText(R.id.tv_commodity_size,"1*${item?.commoditySize}")
        helper.setText(R.id.tv_commodity_price,"¥${item?.price}")
        helper.addOnClickListener(R.id.iv_add_to_shopping_car)
    }
}
