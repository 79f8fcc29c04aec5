/*
 * Reads a whole asset file as text and closes the stream after reading.
 */
package com.ralrotec.base.utils

import android.content.Context

object AssetsReadUtils {
    /** 读取 assets 下的文本文件 */
    fun getText(context: Context, fileName: String): String =
        context.assets.open(fileName).bufferedReader().use { it.readText() }
}
