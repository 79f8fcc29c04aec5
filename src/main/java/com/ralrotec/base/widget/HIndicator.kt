/*
 * Tracks a RecyclerView's horizontal scroll as a fraction from 0 to 1 and redraws on each scroll;
 * onDraw paints a grey rounded track, then a red rounded thumb half the track's width placed by
 * that fraction.
 */
package com.ralrotec.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 横向列表的滚动指示条：底色条上画一段滑块，滑块位置跟随 RecyclerView 的横向滚动进度
 */
class HIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var progress = 0f

    /** 滑块占整条的比例 */
    private val thumbRatio = 0.5f

    fun bindRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // range is how far the content can scroll; when it is 0 or less, progress stays 0.
                val range = recyclerView.computeHorizontalScrollRange() - recyclerView.computeHorizontalScrollExtent()
                // e.g. a scroll range of 1000 and an extent of 400 leave 600, so an offset of 300
                // gives 0.5.
                progress = if (range > 0) recyclerView.computeHorizontalScrollOffset().toFloat() / range else 0f
                invalidate()
            }
        })
    }

    override fun onDraw(canvas: Canvas) {
        // A corner radius of half the height gives fully round ends.
        val radius = height / 2f
        paint.color = Color.parseColor("#EEEEEE")
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, paint)
        paint.color = Color.parseColor("#FE3736")
        val thumb = width * thumbRatio
        // The thumb travels over the width minus its own width; e.g. width 100, thumb 50 and
        // progress 0.5 give left 25.
        rect.left = (width - thumb) * progress.coerceIn(0f, 1f)
        rect.right = rect.left + thumb
        canvas.drawRoundRect(rect, radius, radius, paint)
    }
}
