/*
 * Opens the dialer with a number filled in, and copies plain text to the clipboard, then shows a
 * short toast.
 */
package com.ralrotec.base.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri

object SystemUtils {
    /** 打开拨号页 */
    fun callPhonePage(context: Context, phone: String) {
        // NEW_TASK lets a non-activity context start the dialer.
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun copyToClipboard(context: Context, text: String) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText(null, text))
        ToastUtils.showShortToast("已复制")
    }
}
