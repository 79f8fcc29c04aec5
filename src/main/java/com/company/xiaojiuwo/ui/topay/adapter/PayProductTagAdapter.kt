/*
 * Shows one product label string per row of the checkout tag list.
 */
package com.company.xiaojiuwo.ui.topay.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R

/**
 * 结算商品的标签
 */
class PayProductTagAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pay_product_tag) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        // A null holder skips binding, and a null label is passed through to setText.
        helper?.setText(R.id.tv_tag, item)
    }
}
