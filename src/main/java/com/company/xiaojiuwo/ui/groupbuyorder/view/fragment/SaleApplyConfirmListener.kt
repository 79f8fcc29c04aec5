/*
 * Confirm-button handler that calls commitReturn on the listener's fragment for the position
 * captured at construction.
 */
package com.company.xiaojiuwo.ui.groupbuyorder.view.fragment

import android.view.View

/**
 * 确认对话框的确定：对第 position 个拼团订单执行 commitReturn
 */
class SaleApplyConfirmListener(private val listener: GroupOrderChildClickListener, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.fragment.commitReturn(position)
    }
}
