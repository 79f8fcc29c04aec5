/*
 * Supplies tag data, tag views and the initial selection to TagFlowLayout. The layout installs
 * onDataChanged, so notifyDataChanged rebuilds every tag.
 */
package com.ralrotec.base.widget.flow

import android.view.View

/**
 * TagFlowLayout 的数据适配器
 */
abstract class TagAdapter<T>(var data: List<T> = emptyList()) {
    internal var onDataChanged: (() -> Unit)? = null
    /**
     * Copied into the layout's selection on every rebuild; clicks are not written back here.
     */
    internal val preSelected = HashSet<Int>()

    fun getCount(): Int = data.size

    fun getItem(position: Int): T = data[position]

    abstract fun getView(parent: FlowLayout, position: Int, t: T): View

    /** 初始是否选中 */
    open fun setSelected(position: Int, t: T): Boolean = false

    /** 设置已选中的位置 */
    fun setSelectedList(positions: Set<Int>) {
        preSelected.clear()
        preSelected.addAll(positions)
        notifyDataChanged()
    }

    fun notifyDataChanged() {
        // Does nothing until the adapter is set on a TagFlowLayout.
        onDataChanged?.invoke()
    }
}
