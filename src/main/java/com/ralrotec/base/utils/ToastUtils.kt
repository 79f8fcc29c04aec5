/*
 * Shows a short toast through the application context, so no activity is needed.
 */
package com.ralrotec.base.utils

import android.widget.Toast
import com.blankj.utilcode.util.Utils

object ToastUtils {
    /** 短提示 */
    fun showShortToast(text: String) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show()
    }
}
