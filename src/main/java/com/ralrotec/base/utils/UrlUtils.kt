/*
 * Joins with "&" when url has "?", otherwise with "?"; only value is encoded.
 */
package com.ralrotec.base.utils

import android.net.Uri

object UrlUtils {
    /** 在地址后追加参数 */
    fun appendParams(url: String, key: String, value: String): String =
        url + (if (url.contains("?")) "&" else "?") + key + "=" + Uri.encode(value)
}
