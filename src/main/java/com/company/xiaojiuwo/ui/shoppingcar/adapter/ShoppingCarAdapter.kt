/*
 * Renders one cart line. Every interactive view is registered as a child click, so selecting,
 * changing the quantity, deleting and editing the chilled count are all handled by the fragment's
 * child-click listener and not here.
 */
package com.company.xiaojiuwo.ui.shoppingcar.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.shoppingcar.entity.response.CommodityX

/**
 * 购物车商品行：选中、图片、名称、规格、冰镇数、单价、数量加减、删除
 */
class ShoppingCarAdapter : BaseQuickAdapter<CommodityX, BaseViewHolder>(R.layout.item_shopping_car) {
    override fun convert(helper: BaseViewHolder?, item: CommodityX?) {
        // The library may pass null, and such rows are left unbound.
        helper ?: return
        item ?: return
        // Only "1" shows the selected icon. Any other value shows the unselected icon.
        helper.setImageResource(R.id.iv_is_select, if (item.isSelect() == "1") R.mipmap.shopping_select else R.mipmap.shopping_unselect)
        // The thumbnail field holds a path that is appended to a fixed host before Glide loads it.
        Glide.with(mContext).load("http://shop.example" + item.commodityThumb).into(helper.getView<ImageView>(R.id.iv_product))
        // The chilled-count row is visible only when frozenCount parses to a number above zero.
        // For example, "2" shows "冰镇2件", while null, "0" or text that is not a number hides it.
        helper.setText(R.id.tv_name, item.commodityName)
            .setText(R.id.tv_size, item.commoditySize ?: "")
            .setText(R.id.tv_price, "¥" + item.price)
            .setText(R.id.tv_count, item.commodityNumber)
            .setText(R.id.tv_ice_count, "冰镇${item.frozenCount}件")
            .setGone(R.id.ll_ice_count, (item.frozenCount?.toIntOrNull() ?: 0) > 0)
            .addOnClickListener(R.id.iv_is_select, R.id.tv_minus, R.id.tv_plus, R.id.tv_count, R.id.iv_delete, R.id.ll_ice_count)
    }
}
