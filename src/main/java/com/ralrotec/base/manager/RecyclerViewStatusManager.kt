package com.ralrotec.base.manager

import android.content.Context
import android.view.Gravity
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 列表状态：数据为空时显示加载中或空提示
 */
object RecyclerViewStatusManager {

    /** 清空列表并显示加载中 */
    fun showLoading(context: Context, adapter: BaseQuickAdapter<*, *>) {
        adapter.setNewData(null)
        adapter.setEmptyView(ProgressBar(context))
    }

    /** 列表为空时显示 text */
    fun showEmpty(context: Context, adapter: BaseQuickAdapter<*, *>, text: String) {
        adapter.setEmptyView(TextView(context).apply {
            this.text = text
            gravity = Gravity.CENTER
            setPadding(0, 120, 0, 120)
        })
    }
}
