/*
 * Binds each pub activity row with its name and time.
 */
package com.company.xiaojiuwo.ui.winehouse.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.winehouse.entity.response.PubsActivityListEntity

/** 酒馆活动；btn_join 为子控件点击 */
class WineHouseAdapter : BaseQuickAdapter<PubsActivityListEntity.Activity, BaseViewHolder>(R.layout.item_wine_house) {
    override fun convert(helper: BaseViewHolder, item: PubsActivityListEntity.Activity) {
        helper.setText(R.id.tv_name, item.name)
        helper.setText(R.id.tv_time, item.time)
        // Taps on btn_join go to the adapter's item-child click listener, not to the row click
        // listener.
        helper.addOnClickListener(R.id.btn_join)
    }
}
