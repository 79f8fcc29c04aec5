/*
 * Passes debug messages on to android.util.Log.
 */
package com.company.xiaojiuwo.utils

import android.util.Log

/**
 * 日志
 */
object LogUtils {
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }
}
