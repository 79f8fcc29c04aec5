/*
 * Stacks a centred image above text; the setters return this for chaining, as
 * RecyclerViewStatusManager.showEmpty uses them.
 */
package com.ralrotec.base.widget

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 列表空页面：图片 + 文字
 */
class EmptyView(context: Context) : LinearLayout(context) {
    private val imageView = ImageView(context)
    private val textView = TextView(context)

    /**
     * Both children are added once here, so the setters only change their content.
     */
    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(imageView)
        addView(textView)
    }

    fun setImage(resId: Int): EmptyView = apply { imageView.setImageResource(resId) }

    fun setEmptyText(text: String): EmptyView = apply { textView.text = text }
}
