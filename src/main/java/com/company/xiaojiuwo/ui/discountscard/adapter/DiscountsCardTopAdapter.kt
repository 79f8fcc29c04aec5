/*
 * Binds a month card with the same layout and text as the privilege card rows: the name, coupons
 * one per line, the price, and the open and rules buttons as child clicks. Unlike the bottom
 * adapter, it sets no listener for taps on the whole row.
 */
package com.company.xiaojiuwo.ui.discountscard.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.discountscard.entity.response.DiscountsCardEntity

/**
 * 月卡（ViewPager2 的页）：名称、所含优惠券、价格、开通与规则
 */
class DiscountsCardTopAdapter : BaseQuickAdapter<DiscountsCardEntity.Card, BaseViewHolder>(R.layout.item_discounts_card) {
    override fun convert(helper: BaseViewHolder?, item: DiscountsCardEntity.Card?) {
        helper?.setText(R.id.tv_name, item?.cardName)
            ?.setText(R.id.tv_coupons, item?.listCoupon?.joinToString("\n") { "${it.name}  ¥${it.faceValue}" })
            ?.setText(R.id.tv_price, "¥${item?.price}")
            ?.addOnClickListener(R.id.tv_open, R.id.tv_rules)
    }
}
