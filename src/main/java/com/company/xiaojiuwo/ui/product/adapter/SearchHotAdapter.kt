/*
 * Feeds hot and history search terms to a FlowLayout, inflating one TextView tag per term.
 */
package com.company.xiaojiuwo.ui.product.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.product.entity.response.HotAndrHistorySearchEntity
import com.ralrotec.base.widget.flow.FlowLayout
import com.ralrotec.base.widget.flow.TagAdapter

/** 热门搜索与历史搜索标签 */
class SearchHotAdapter(list: List<HotAndrHistorySearchEntity.Search>) : TagAdapter<HotAndrHistorySearchEntity.Search>(list) {
    /**
     * Casts the inflated root to TextView, so item_product_active must keep a TextView as its root
     * or this throws ClassCastException.
     */
    override fun getView(parent: FlowLayout, position: Int, t: HotAndrHistorySearchEntity.Search): View =
        (LayoutInflater.from(parent.context).inflate(R.layout.item_product_active, parent, false) as TextView).apply { text = t.seekContent }
}
