/*
 * Binds each activity label string straight into the tv_content text of the shared
 * item_product_active layout.
 */
package com.company.xiaojiuwo.ui.product.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R

/** 活动标签 */
class ProductActiveAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_product_active) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_content, item)
    }
}
