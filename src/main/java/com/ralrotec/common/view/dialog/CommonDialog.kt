/*
 * Builds a centered AlertDialog from the dialog_common_bottom_sheet layout, hiding the title,
 * message and each button whose text is empty. Every bound view runs its callback, if any, and
 * then dismisses the dialog. The shorter overloads fill in a centered message, cancelable true and
 * no cancel callback.
 */
package com.ralrotec.common.view.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ralrotec.common.R

/**
 * 居中提示框；空字符串隐藏对应部分，按钮先回调再关闭
 */
object CommonDialog {

    fun start(activity: Context, title: String, hint: String, okText: String, cancelText: String,
              isMessageCenter: Boolean, cancelable: Boolean, okClick: View.OnClickListener?, cancelClick: View.OnClickListener?) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_common_bottom_sheet, null, false)
        val dialog = AlertDialog.Builder(activity).setView(view).setCancelable(cancelable).create()
        // The title and message are bound through this helper as well, so tapping them also closes
        // the dialog, with no callback.
        fun bind(id: Int, text: String, onClick: View.OnClickListener?) = view.findViewById<TextView>(id).apply {
            this.text = text
            visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
            setOnClickListener {
                onClick?.onClick(it)
                dialog.dismiss()
            }
        }
        bind(R.id.tv_title, title, null)
        bind(R.id.tv_message, hint, null).gravity = if (isMessageCenter) Gravity.CENTER else Gravity.LEFT
        // The container around the message is hidden too when the hint is empty.
        view.findViewById<View>(R.id.nsv_message).visibility = if (TextUtils.isEmpty(hint)) View.GONE else View.VISIBLE
        bind(R.id.tv_confirm, okText, okClick)
        bind(R.id.tv_cancel, cancelText, cancelClick)
        // The divider shows only when both buttons show; an empty cancelText leaves the confirm
        // button alone with no divider.
        view.findViewById<View>(R.id.view_divider).visibility =
            if (TextUtils.isEmpty(okText) || TextUtils.isEmpty(cancelText)) View.GONE else View.VISIBLE
        dialog.show()
    }

    fun start(activity: Context, title: String, hint: String, okText: String, cancelText: String, okClick: View.OnClickListener?) {
        start(activity, title, hint, okText, cancelText, true, true, okClick, null)
    }

    fun start(activity: Context, title: String, okText: String, cancelText: String, okClick: View.OnClickListener?) {
        // Passes an empty hint, so the whole message area is hidden.
        start(activity, title, "", okText, cancelText, true, true, okClick, null)
    }
}
