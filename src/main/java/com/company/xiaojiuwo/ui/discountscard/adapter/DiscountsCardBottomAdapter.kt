/*
 * Binds privilege cards: the name, the included coupons one per line as name and face value, the
 * price, and the open and rules buttons as child clicks. A row tap is forwarded to itemListener as
 * a child click, carrying the row view and its current layout position, so the host tells it apart
 * by view id. Before setItemListener is called, row taps do nothing.
 */
package com.company.xiaojiuwo.ui.discountscard.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.discountscard.entity.response.DiscountsCardEntity

/**
 * 特权卡行：开通与规则按钮；点击整行交给 setItemListener 设置的监听
 */
class DiscountsCardBottomAdapter : BaseQuickAdapter<DiscountsCardEntity.Card, BaseViewHolder>(R.layout.item_discounts_card) {

    private var itemListener: OnItemChildClickListener? = null

    fun setItemListener(listener: OnItemChildClickListener) {
        itemListener = listener
    }

    override fun convert(helper: BaseViewHolder?, item: DiscountsCardEntity.Card?) {
        helper ?: return
        helper.setText(R.id.tv_name, item?.cardName)
            .setText(R.id.tv_coupons, item?.listCoupon?.joinToString("\n") { "${it.name}  ¥${it.faceValue}" })
            .setText(R.id.tv_price, "¥${item?.price}")
            .addOnClickListener(R.id.tv_open, R.id.tv_rules)
        helper.itemView.setOnClickListener { itemListener?.onItemChildClick(this, it, helper.layoutPosition) }
    }
}
