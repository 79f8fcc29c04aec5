/*
 * Binds one group-buy activity to each item_group_buy row: Glide loads a thumbnail from a fixed
 * host plus the entity's path, then the row shows the commodity name, group size, group price and
 * the regular price struck through.
 */
package com.company.xiaojiuwo.ui.groupbuy.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.groupbuy.entity.response.GroupBuyEntity

/**
 * 拼团活动行：图片、名称、成团人数、拼团价、原价
 */
class GroupBuyAdapter : BaseQuickAdapter<GroupBuyEntity.Activity, BaseViewHolder>(R.layout.item_group_buy) {
    override fun convert(helper: BaseViewHolder?, item: GroupBuyEntity.Activity?) {
        helper ?: return
        Glide.with(mContext).load("http://shop.example" + item?.thumbPhoto).into(helper.getView<ImageView>(R.id.iv_image))
        // Prices are server strings shown after the currency sign without reformatting. A
        // personCount of 3 renders as the group-size label with 3.
        helper.setText(R.id.tv_name, item?.commodityName)
            .setText(R.id.tv_person_count, "${item?.personCount}人团")
            .setText(R.id.tv_price, "拼团价 ¥${item?.activityPrice}")
            .setText(R.id.tv_original_price, "¥${item?.commodityPrice}")
        helper.getView<TextView>(R.id.tv_original_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    }
}
