/*
 * Shows each string as a row whose title carries a gift prefix.
 */
package com.company.xiaojiuwo.ui.order.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R

class OrderDetailOutStockNoGiveAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_order_detail_out_stock_no_give) {
    override fun convert(helper: BaseViewHolder?, item: String) {
        // The divider is hidden on the first row and shown on every later one.
        helper?.setGone(R.id.view_divider, helper.layoutPosition != 0)
        helper?.setText(R.id.tv_title, "[赠品]" + item)
    }
}
