/*
 * Opens a confirm dialog on the order detail page; orderId is read from the activity only when
 * confirm is tapped.
 */
package com.company.xiaojiuwo.ui.order.view.activity

import android.view.View
import com.ralrotec.common.view.dialog.CommonDialog

/**
 * 订单详情：确认后 deleteOrder
 */
class DeleteOrderClickListener(private val activity: OrderDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        CommonDialog.start(activity, "确定删除订单吗?", "确定", "取消", View.OnClickListener { activity.deleteOrder(activity.orderId) })
    }
}
