/*
 * Binds each gift order row: its state picks a background and a status line, its order details
 * fill a nested horizontal list, and its detail button is registered as a child click for the
 * adapter's item-child listener.
 */
package com.company.xiaojiuwo.ui.mygiftcard.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.mygiftcard.entity.response.MyGiftEntity

class MyGiftAdapter : BaseQuickAdapter<MyGiftEntity.Order, BaseViewHolder>(R.layout.item_my_gift) {

    override fun convert(helper: BaseViewHolder?, item: MyGiftEntity.Order?) {
        val root = helper?.getView<ConstraintLayout>(R.id.root)
        // Only "1" and "2" have their own branches, and any other value, null included, falls to
        // the last branch.
        when (item?.state) {
            "1" -> {
                root?.setBackgroundResource(R.drawable.gift_have_not_use)
                // An empty or missing column1 clears the text, so a recycled row does not keep old
                // text.
                if (item?.column1 != null && item.column1.isNotEmpty()) helper?.setText(R.id.tv_state, "来自${item.column1}的赠送") else helper?.setText(R.id.tv_state, "")
            }
            "2" -> {
                root?.setBackgroundResource(R.drawable.gift_have_wait_use)
                helper?.setText(R.id.tv_state, "已查看取货码请到店取货")
            }
            else -> {
                root?.setBackgroundResource(R.drawable.gift_have_has_use)
                if (item?.receiveCardName != null && item.receiveCardName.isNotEmpty()) helper?.setText(R.id.tv_state, "已转赠给${item.receiveCardName}") else helper?.setText(R.id.tv_state, "已提货")
            }
        }
        val rcGiftDetail = helper?.getView<RecyclerView>(R.id.rc_gift_detail)
        // Each bind creates a new layout manager and a new MyGiftSubAdapter for the nested list.
        rcGiftDetail?.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        val adapter = MyGiftSubAdapter()
        rcGiftDetail?.adapter = adapter
        adapter.setNewData(item?.orderDetail)

        helper?.addOnClickListener(R.id.tv_check_detail)
    }
}
