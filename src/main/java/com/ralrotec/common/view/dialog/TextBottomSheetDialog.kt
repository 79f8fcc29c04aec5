/*
 * Shows a title and text in a bottom sheet, reusing CommonDialog's layout with the cancel button
 * and divider hidden. The single button only dismisses the sheet, and unlike CommonDialog an empty
 * title is not hidden.
 */
package com.ralrotec.common.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralrotec.common.R

/**
 * 底部文字说明（如活动规则）
 */
object TextBottomSheetDialog {

    fun start(context: Context, title: String, content: CharSequence) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_common_bottom_sheet, null, false)
        val dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        view.findViewById<TextView>(R.id.tv_title).text = title
        // Takes a CharSequence, so styled spans in the content are kept.
        view.findViewById<TextView>(R.id.tv_message).text = content
        view.findViewById<TextView>(R.id.tv_confirm).apply {
            text = "知道了"
            setOnClickListener { dialog.dismiss() }
        }
        view.findViewById<View>(R.id.tv_cancel).visibility = View.GONE
        view.findViewById<View>(R.id.view_divider).visibility = View.GONE
        dialog.setContentView(view)
        dialog.show()
    }
}
