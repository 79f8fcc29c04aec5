/*
 * Sets a BaseQuickAdapter's empty view to either a spinner with loading text or an EmptyView with
 * an image and a message.
 */
package com.ralrotec.base.manager

import android.app.Activity
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralrotec.base.R
import com.ralrotec.base.widget.EmptyView

/**
 * 列表状态：加载中与空列表
 */
object RecyclerViewStatusManager {

    /**
     * Spinner and text sit side by side, since this LinearLayout keeps the default horizontal
     * orientation.
     */
    fun showLoading(activity: Activity, adapter: BaseQuickAdapter<*, *>) {
        adapter.setEmptyView(LinearLayout(activity).apply {
            gravity = Gravity.CENTER
            addView(ProgressBar(activity))
            addView(TextView(activity).apply { text = "加载中..." })
        })
    }

    /** 清空列表并显示空提示 */
    fun showEmpty(activity: Activity, adapter: BaseQuickAdapter<*, *>, text: String) {
        // Data is cleared first, so the list is empty when the empty view is set.
        adapter.setNewData(null)
        adapter.setEmptyView(EmptyView(activity).setImage(R.mipmap.image_empty).setEmptyText(text))
    }
}
