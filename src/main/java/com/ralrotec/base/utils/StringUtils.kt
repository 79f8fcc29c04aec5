/*
 * Splits text and drops empty pieces, so ",a,,b" gives [a, b]; null gives an empty list.
 */
package com.ralrotec.base.utils

object StringUtils {
    /** 按分隔符拆分，去掉空项 */
    fun split(text: String?, separator: String): List<String> =
        text?.split(separator)?.filter { it.isNotEmpty() } ?: emptyList()
}
