/*
 * Opens a confirm dialog on the order detail page; orderId is read from the activity only when
 * confirm is tapped.
 */
package com.company.xiaojiuwo.ui.order.view.activity

import android.view.View
import com.ralrotec.common.view.dialog.CommonDialog

/**
 * 订单详情：确认后 commitReturn
 */
class HelpOrderClickListener(private val activity: OrderDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        CommonDialog.start(activity, "确定申请售后吗?", "确定", "取消", View.OnClickListener { activity.commitReturn(activity.orderId) })
    }
}
