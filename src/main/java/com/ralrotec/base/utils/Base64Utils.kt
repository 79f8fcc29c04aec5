/*
 * Base64-encodes a string's bytes or a file's contents on one line with no breaks; a null file
 * returns an empty string.
 */
package com.ralrotec.base.utils

import android.util.Base64
import java.io.File

object Base64Utils {
    /** 字符串 Base64 编码 */
    fun encodeToString(text: String): String = Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)

    /** 文件内容转 Base64 字符串 */
    fun decodeToString(file: File?): String =
        if (file == null) "" else Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
}
