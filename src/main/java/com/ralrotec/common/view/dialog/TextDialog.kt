/*
 * Shows a standard AlertDialog with a title, a message and one button; its null listener still
 * closes the dialog.
 */
package com.ralrotec.common.view.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * 居中文字说明
 */
object TextDialog {

    fun start(context: Context, title: String, content: String) {
        AlertDialog.Builder(context).setTitle(title).setMessage(content).setPositiveButton("知道了", null).show()
    }
}
