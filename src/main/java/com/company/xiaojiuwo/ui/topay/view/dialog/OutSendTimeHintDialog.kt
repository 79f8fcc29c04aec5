/*
 * Shows a bottom-sheet notice with a title, message and button text all supplied by the caller.
 * The button's only action is to close the sheet. Each call builds its own layout and dialog, so
 * no state is kept between calls, and repeated calls open separate sheets.
 */
package com.company.xiaojiuwo.ui.topay.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.company.xiaojiuwo.R
import com.google.android.material.bottomsheet.BottomSheetDialog

object OutSendTimeHintDialog {

    /**
     * 打开外卖超出预约范围弹窗
     *
     * @param context 上下文
     * @param title 标题
     * @param content 内容
     * @param confirm 确认文字
     */
    fun start(context: Context, title: String, content: String, confirm: String) {
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_out_send_time_hint, null)
        val dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        dialog.setContentView(contentView)
        val tvTitle = contentView.findViewById<TextView>(R.id.tv_title)
        val tvMessage = contentView.findViewById<TextView>(R.id.tv_message)
        val tvConfirm = contentView.findViewById<TextView>(R.id.tv_confirm)
        tvTitle.text = title
        tvMessage.text = content
        tvConfirm.text = confirm
        // The confirm text is the only in-layout way out; back press and outside touch keep
        // BottomSheetDialog's default behaviour.
        tvConfirm.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }
}
