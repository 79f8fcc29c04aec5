/*
 * Validates the quantity typed into the edit dialog before it is submitted. The dialog is closed
 * and the listener is called only when the count is accepted.
 */
package com.company.xiaojiuwo.ui.shoppingcar.view.dialog

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.company.xiaojiuwo.ui.shoppingcar.entity.response.CommodityX
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.listener.OnConfirmClickListener

/**
 * 数量输入框的确定：数量须在 1 与库存之间
 */
class ShoppingCarProductCountEditClickListener(
    private val etCount: EditText,
    private val commodity: CommodityX,
    private val listener: OnConfirmClickListener<Int>,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Empty or non-numeric input becomes 0, so it falls into the "minimum is 1" branch.
        val count = etCount.text.toString().toIntOrNull() ?: 0
        when {
            count < 1 -> ToastUtils.showToast("购买数量最小为1")
            // The upper bound is the item's qty, inclusive. For example, with qty "5", an input of
            // 5 passes and 6 shows the limit toast.
            count > commodity.qty.toInt() -> ToastUtils.showToast("您最多只能购买${commodity.qty}产品")
            else -> {
                // The dialog is dismissed before the callback runs, so the refresh that follows
                // does not happen under an open dialog.
                dialog.dismiss()
                listener.onConfirmClick(count)
            }
        }
    }
}
