/*
 * Caps the list at half the display height the same way, replacing the parent's height spec with
 * an AT_MOST spec of that half.
 */
package com.ralrotec.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * 最高为屏幕一半的 RecyclerView
 */
class MaxHeightRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Integer division, so a 2341 px screen gives a 1170 px cap.
        val max = resources.displayMetrics.heightPixels / 2
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST))
    }
}
