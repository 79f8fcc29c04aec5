/*
 * Renders each full-present entry as two nested lists: products through PayProductAdapter on top,
 * and gifts through PayManzengSonButtomAdapter below. The gift list shows only when activityTitle
 * is null or empty, and clicking a gift opens its product detail. Both child adapters are rebuilt
 * on every bind.
 */
package com.company.xiaojiuwo.ui.topay.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.ui.shoppingcar.entity.response.FullPresent

class PayManzengAdapter : BaseQuickAdapter<FullPresent, BaseViewHolder>(R.layout.item_pay_manzeng_parent) {

    override fun convert(helper: BaseViewHolder?, item: FullPresent?) {
        val topAdapter by lazy { PayProductAdapter() }
        helper?.getView<RecyclerView>(R.id.rcl_top)?.apply {
            // Reverse layout is on, so the top products stack from the bottom up.
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, true)
        }?.adapter = topAdapter
        topAdapter.setNewData(item?.fulllist)
        if (item?.activityTitle.isNullOrEmpty()) {
            val buttomAdapter by lazy { PayManzengSonButtomAdapter() }
            helper?.getView<RecyclerView>(R.id.rcl_buttom)?.apply {
                layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            }?.adapter = buttomAdapter
            buttomAdapter.setNewData(item?.giftList)
            buttomAdapter.setOnItemClickListener { _, _, position ->
                RouterManager.routerToProductDetailActivity(mContext, buttomAdapter.data[position].goodId)
            }
            // Here true means visible, so the gift list shows only in the empty-title case, and
            // the else branch hides it for recycled rows.
            helper?.setGone(R.id.rcl_buttom, true)
        } else {
            helper?.setGone(R.id.rcl_buttom, false)
        }
    }
}
