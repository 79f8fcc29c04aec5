/*
 * Caps the scroll view at half the display height: the parent's height spec is replaced by an
 * AT_MOST spec, so short content is wrapped and taller content scrolls.
 */
package com.ralrotec.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView

/**
 * 最高为屏幕一半的 NestedScrollView
 */
class MaxHeightNestedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NestedScrollView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Uses display pixels, not the window; for example, a 2400 px tall screen gives a 1200 px
        // cap.
        val max = resources.displayMetrics.heightPixels / 2
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST))
    }
}
