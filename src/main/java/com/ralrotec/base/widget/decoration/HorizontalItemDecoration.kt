/*
 * Adds a fixed gap before every item of a horizontal list except the first, so spacing falls only
 * between items and never after the last one.
 */
package com.ralrotec.base.widget.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralrotec.base.utils.DensityUtils

/**
 * 横向列表的项间距（dp），首项左侧不留
 */
class HorizontalItemDecoration(space: Int, context: Context) : RecyclerView.ItemDecoration() {
    /**
     * Converted from dp once, when the decoration is built.
     */
    private val spacePx = DensityUtils.dp2px(context, space.toFloat())

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0 gets no gap, and neither does a view whose adapter position is unknown
        // (NO_POSITION, -1).
        if (parent.getChildAdapterPosition(view) > 0) outRect.left = spacePx
    }
}
