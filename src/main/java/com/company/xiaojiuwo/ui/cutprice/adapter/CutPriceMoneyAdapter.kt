/*
 * Binds each help record into an item_cut_price_money row: the avatar (loaded by Glide from its
 * URL), the user name, the creation time and the amount helped.
 */
package com.company.xiaojiuwo.ui.cutprice.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.cutprice.entity.response.ActivityHelpRecord

import java.util.Objects

class CutPriceMoneyAdapter : BaseQuickAdapter<ActivityHelpRecord, BaseViewHolder>(R.layout.item_cut_price_money) {

    override fun convert(helper: BaseViewHolder?, item: ActivityHelpRecord?) {
        Glide.with(mContext).load(item?.wxAvatarUrl).into(Objects.requireNonNull(helper!!.getView<ImageView>(R.id.iv_avatar)))
        helper?.setText(R.id.tv_name, item?.userName)
        helper?.setText(R.id.tv_time, item?.create_time)
        // The amount sits between ¥ and 元. For example, a helpPrice of 3.5 shows as "¥3.5元".
        helper?.setText(R.id.tv_money, "¥${item?.helpPrice}元")
    }
}
