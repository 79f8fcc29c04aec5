/*
 * Lists the products inside a bundled item as a name and a quantity.
 */
package com.company.xiaojiuwo.ui.shoppingcar.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.shoppingcar.entity.response.CommodityX

/**
 * 整箱装中的商品行
 */
class GroupProductPayAdapter : BaseQuickAdapter<CommodityX, BaseViewHolder>(R.layout.item_group_product_pay) {
    override fun convert(helper: BaseViewHolder?, item: CommodityX?) {
        // The quantity is shown with an x in front, for example commodityNumber "3" shows as "x3".
        helper?.setText(R.id.tv_name, item?.commodityName)?.setText(R.id.tv_count, "x${item?.commodityNumber}")
    }
}
