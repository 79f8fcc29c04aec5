/*
 * Binds each ShopEntity to a row showing its name, distance, address and score, and formats the
 * distance according to the outside-set isRequestLocationSuccess flag.
 */
package com.company.xiaojiuwo.ui.selectshop.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.selectshop.entity.response.ShopEntity

class ShopAdapter : BaseQuickAdapter<ShopEntity, BaseViewHolder>(R.layout.item_shop) {

    /**
     * 是否请求定位成功
     */
    var isRequestLocationSuccess = false
    override fun convert(helper: BaseViewHolder?, item: ShopEntity?) {
        helper?.setText(R.id.tv_shop_name, item?.shopName)
        // The flag is read only when a row is bound, so rows already on screen change only after
        // they are bound again.
        helper?.setText(R.id.tv_distance, if (isRequestLocationSuccess) "距离您 ${item?.kilometer}km" else "距离您 --")
        helper?.setText(R.id.tv_address, item?.shopAddress)
        helper?.setText(R.id.tv_score, item?.synthesizeScore)
    }
}
