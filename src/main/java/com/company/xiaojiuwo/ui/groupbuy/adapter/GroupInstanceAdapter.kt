/*
 * Shows each joinable group instance with its end date and a join button. Button taps reach the
 * owner through the adapter's item child click listener, not the row click.
 */
package com.company.xiaojiuwo.ui.groupbuy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.groupbuy.entity.response.GroupBuyInstanceEntity

/**
 * 可参加的团：结束时间与参团按钮
 */
class GroupInstanceAdapter : BaseQuickAdapter<GroupBuyInstanceEntity.Instance, BaseViewHolder>(R.layout.item_group_instance) {
    override fun convert(helper: BaseViewHolder?, item: GroupBuyInstanceEntity.Instance?) {
        helper?.setText(R.id.tv_end_time, "${item?.instanceEndDate} 结束")
        helper?.addOnClickListener(R.id.tv_join)
    }
}
