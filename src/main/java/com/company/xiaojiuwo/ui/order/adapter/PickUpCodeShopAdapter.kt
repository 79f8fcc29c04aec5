/*
 * Binds one pickup-shop row with its name, distance in km, phone and address. It registers
 * iv_phone as a child click target, so the owner's item-child click listener receives taps on that
 * icon.
 */
package com.company.xiaojiuwo.ui.order.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.mygiftcard.entity.response.MyGiftCodeDetailEntity

class PickUpCodeShopAdapter: BaseQuickAdapter<MyGiftCodeDetailEntity.Shop, BaseViewHolder>(R.layout.item_pick_up_code_shop){
    override fun convert(helper: BaseViewHolder?, item: MyGiftCodeDetailEntity.Shop?) {
        helper?.setText(R.id.tv_shop_name, item?.shopName)
        // A null item or kilometer prints the text null inside the distance template.
        helper?.setText(R.id.tv_distance, "距离您 ${item?.kilometer}km")
        helper?.setText(R.id.tv_phone, item?.tel)
        helper?.setText(R.id.tv_address, item?.shopAddress)
        helper?.addOnClickListener(R.id.iv_phone)
    }
}
