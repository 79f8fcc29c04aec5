/*
 * A FrameLayout that owns one centred spinner, added in init and hidden; loading() shows it over
 * the other children and loadingSuccess() hides it.
 */
package com.ralrotec.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * 内容容器：loading() 在内容上显示加载进度，loadingSuccess() 隐藏
 */
class LoadingLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val progress = ProgressBar(context).apply { visibility = GONE }

    init {
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /** 显示加载中 */
    fun loading() {
        // Moving the spinner to the top of the child order keeps it above children added after
        // init, such as those inflated from XML.
        progress.bringToFront()
        progress.visibility = VISIBLE
    }

    /** 加载完成 */
    fun loadingSuccess() {
        progress.visibility = GONE
    }
}
