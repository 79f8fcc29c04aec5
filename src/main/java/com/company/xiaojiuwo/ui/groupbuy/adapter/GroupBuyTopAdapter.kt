/*
 * Renders running group instances with a countdown built from residueTime and a pay button. Taps
 * on the button go to the adapter's child click listener.
 */
package com.company.xiaojiuwo.ui.groupbuy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.groupbuy.entity.response.GroupBuyInstanceEntity
import com.ralrotec.base.utils.TimeUtils

/**
 * 进行中的拼团：剩余时间与参团按钮
 */
class GroupBuyTopAdapter : BaseQuickAdapter<GroupBuyInstanceEntity.Instance, BaseViewHolder>(R.layout.item_group_buy_top) {
    override fun convert(helper: BaseViewHolder?, item: GroupBuyInstanceEntity.Instance?) {
        // A negative or missing remaining time is clamped to 0 before it is split into the four
        // parts shown below.
        val t = TimeUtils.timeLimitHasDay(maxOf(item?.residueTime ?: 0, 0))
        helper?.setText(R.id.tv_time, "剩余${t[0]}天${TimeUtils.numberFormat(t[1])}:${TimeUtils.numberFormat(t[2])}:${TimeUtils.numberFormat(t[3])}")
        helper?.addOnClickListener(R.id.tv_go_pay)
    }
}
