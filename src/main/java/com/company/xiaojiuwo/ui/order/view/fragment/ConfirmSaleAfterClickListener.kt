/*
 * Dialog confirm action. The position is fixed at construction and is resolved against the
 * fragment's list only on tap.
 */
package com.company.xiaojiuwo.ui.order.view.fragment

import android.view.View

/**
 * 确认对话框的确定：对第 position 个订单执行 commitReturn
 */
internal class ConfirmSaleAfterClickListener(private val listener: OrderListItemChildClickListener, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.fragment.commitReturn(position)
    }
}
