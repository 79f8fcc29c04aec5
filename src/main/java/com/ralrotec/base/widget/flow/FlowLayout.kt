/*
 * Lays children out left to right and starts a new row whenever the next child would pass the
 * content width, optionally stopping after maxLines rows. onMeasure and onLayout repeat the same
 * wrapping walk over measured sizes, so the two must stay in step. onMeasure also records in
 * overFlow whether rows were cut, and subclasses read it after a measure pass.
 */
package com.ralrotec.base.widget.flow

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/**
 * 流式布局：子视图依次排列，一行放不下时换行
 */
open class FlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    /** 最多显示的行数，0 为不限 */
    protected var maxLines = 0

    /** 上次测量时是否有子视图超出 maxLines */
    protected var overFlow = false

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var lineHeight = 0
        var width = 0
        var line = 1
        // Reset on every pass, so it only describes the latest measure.
        overFlow = false
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            // The x > 0 test keeps a child wider than the row on a row of its own, instead of
            // wrapping before it. Example: with a content width of 300 and children of width 120,
            // 120 and 120, the first two fill 240 and the third wraps to row 2; with maxLines 1
            // the loop stops there and overFlow is set.
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                if (maxLines > 0 && ++line > maxLines) {
                    overFlow = true
                    // Breaking leaves the later children unmeasured and adds no height for the cut
                    // row, so the measured height covers exactly maxLines rows.
                    break
                }
                y += lineHeight
                x = 0
                lineHeight = 0
            }
            x += child.measuredWidth
            width = maxOf(width, x)
            lineHeight = maxOf(lineHeight, child.measuredHeight)
        }
        // resolveSize uses the content size up to an AT_MOST limit and gives way to an EXACTLY
        // spec.
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(y + lineHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Works in the view's own coordinates: rows run from paddingLeft to the width minus
        // paddingRight, the same span onMeasure used.
        val maxWidth = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        var line = 1
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            // This first wrap test only counts rows. Because line never decreases, once it passes
            // maxLines every later child is collapsed as well.
            if (x > paddingLeft && x + child.measuredWidth > maxWidth) line++
            if (maxLines > 0 && line > maxLines) {
                // A zero-size layout hides the child without removing it from the layout.
                child.layout(0, 0, 0, 0)
                continue
            }
            if (x > paddingLeft && x + child.measuredWidth > maxWidth) {
                y += lineHeight
                x = paddingLeft
                lineHeight = 0
            }
            child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
            x += child.measuredWidth
            lineHeight = maxOf(lineHeight, child.measuredHeight)
        }
    }
}
