/*
 * Shows one tag view per adapter item in a FlowLayout and toggles a tag's selected state when it
 * is clicked. Setting adapter hooks the adapter's change callback and rebuilds all views. Each
 * rebuild restarts the selection from preSelected plus every position the adapter's setSelected
 * accepts, so a rebuild drops selections made by clicks. Row limiting works through the inherited
 * maxLines, which setLimit switches on and off.
 */
package com.ralrotec.base.widget.flow

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * 标签流式布局：点击标签切换其选中状态，并通知监听
 */
class TagFlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FlowLayout(context, attrs) {

    private val selected = LinkedHashSet<Int>()
    private var onTagClickListener: OnTagClickListener? = null
    private var onSelectListener: OnSelectListener? = null

    var adapter: TagAdapter<*>? = null
        set(value) {
            field = value
            value?.onDataChanged = { bindTags() }
            bindTags()
        }

    fun setOnTagClickListener(listener: OnTagClickListener) {
        onTagClickListener = listener
    }

    /** 收起时的行数：布局中的 android:maxLines（给出时初始即收起），默认两行 */
    private val limitLines = attrs?.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLines", 0) ?: 0

    /**
     * limitLines reads the maxLines attribute in the Android namespace and is 0 when it is absent
     * or there is no AttributeSet. This block must stay after that declaration, because property
     * initializers and init blocks run in declaration order; with it in place, a layout that sets
     * maxLines starts collapsed.
     */
    init {
        maxLines = limitLines
    }

    /** limit 为 true 时收起到 limitLines 行 */
    fun setLimit(limit: Boolean) {
        // When true, uses limitLines, or 2 if the XML gave none; when false, sets 0, which means
        // no limit.
        maxLines = if (limit) limitLines.takeIf { it > 0 } ?: 2 else 0
        requestLayout()
    }

    fun isLimit(): Boolean = maxLines > 0

    /**
     * Only current after the next measure pass, which setLimit requests.
     */
    fun isOverFlow(): Boolean = overFlow

    fun setOnSelectListener(listener: OnSelectListener) {
        onSelectListener = listener
    }

    @Suppress("UNCHECKED_CAST")
    private fun bindTags() {
        removeAllViews()
        // The cast lets each item be passed back to getView and setSelected without knowing its
        // type.
        val adapter = (adapter ?: return) as TagAdapter<Any?>
        selected.clear()
        selected.addAll(adapter.preSelected)
        for (i in 0 until adapter.getCount()) {
            val view = adapter.getView(this, i, adapter.getItem(i))
            if (adapter.setSelected(i, adapter.getItem(i))) selected.add(i)
            view.isSelected = i in selected
            view.setOnClickListener { tagClicked(it, i) }
            addView(view)
        }
    }

    private fun tagClicked(view: View, position: Int) {
        // remove returns false when the position is absent, and it is then added, so each click
        // flips the state.
        if (!selected.remove(position)) selected.add(position)
        view.isSelected = position in selected
        // Listeners get a copy and cannot change the layout's own set.
        onSelectListener?.onSelected(HashSet(selected))
        onTagClickListener?.onTagClick(view, position, this)
    }

    fun interface OnTagClickListener {
        fun onTagClick(view: View?, position: Int, parent: FlowLayout?)
    }

    fun interface OnSelectListener {
        fun onSelected(selectPosSet: Set<Int>)
    }
}
