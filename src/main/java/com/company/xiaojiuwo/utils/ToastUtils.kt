/*
 * Shows short or long toasts using the application context, so no activity is needed.
 */
package com.company.xiaojiuwo.utils

import android.widget.Toast
import com.company.xiaojiuwo.App

/**
 * 提示
 */
object ToastUtils {
    fun showToast(text: String) {
        Toast.makeText(App.context, text, Toast.LENGTH_SHORT).show()
    }

    fun showLong(text: String) {
        Toast.makeText(App.context, text, Toast.LENGTH_LONG).show()
    }
}
