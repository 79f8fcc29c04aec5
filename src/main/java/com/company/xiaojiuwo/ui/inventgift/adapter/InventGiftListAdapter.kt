/*
 * Fills each ranking row with the rank, WeChat name, model and invite count, and the rank comes
 * from the row's position rather than from the data.
 */
package com.company.xiaojiuwo.ui.inventgift.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.inventgift.entity.response.InvitedUsersRankingListEntity

class InventGiftListAdapter : BaseQuickAdapter<InvitedUsersRankingListEntity.Users,BaseViewHolder>(R.layout.item_invent_list) {
    override fun convert(helper: BaseViewHolder?, item: InvitedUsersRankingListEntity.Users?) {
        // The adapter position is zero-based, so the first row shows "1".
        helper?.setText(R.id.tv_id,(helper.adapterPosition+1).toString())
        helper?.setText(R.id.tv_name,item?.wxName)
        helper?.setText(R.id.tv_model,item?.model)
        // The count is shown with the unit "人" appended, so 5 becomes "5人".
        helper?.setText(R.id.tv_invent_count,item?.countNum.toString()+"人")
    }
}
