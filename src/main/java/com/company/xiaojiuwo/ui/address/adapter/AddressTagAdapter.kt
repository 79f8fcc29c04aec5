/*
 * Shows address tags as TextViews in a FlowLayout and remembers one selected index, painting that
 * tag with the selected background.
 */
package com.company.xiaojiuwo.ui.address.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.company.xiaojiuwo.R
import com.ralrotec.base.widget.flow.FlowLayout
import com.ralrotec.base.widget.flow.TagAdapter

/** 地址标签（名称, 编号），单选 */
class AddressTagAdapter(tags: Array<Pair<String, Int>>) : TagAdapter<Pair<String, Int>>(tags.toList()) {
    /**
     * Starts at 0, so the first tag shows selected until set otherwise.
     */
    private var currentPosition = 0

    /**
     * Only stores the index; tags already drawn keep their background until getView runs again.
     */
    fun setCurrentPosition(position: Int) {
        currentPosition = position
    }

    fun getCurrentPosition(): Int = currentPosition

    override fun getView(parent: FlowLayout, position: Int, t: Pair<String, Int>): View =
        (LayoutInflater.from(parent.context).inflate(R.layout.item_product_active, parent, false) as TextView).apply {
            text = t.first
            setBackgroundResource(if (position == currentPosition) R.drawable.shape_product_detail_size_selected else R.drawable.shape_product_detail_size_normal)
        }
}
