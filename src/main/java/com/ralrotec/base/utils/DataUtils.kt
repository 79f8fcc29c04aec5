/*
 * Formats a number without trailing zeros.
 */
package com.ralrotec.base.utils

import java.math.BigDecimal

object DataUtils {
    /** 数字去掉多余的 0，如 99.00 → 99，9.90 → 9.9 */
    fun formatDouble(value: Any?): String {
        // Non-numeric input comes back as its own text, and null comes back as an empty string.
        val number = value?.toString()?.toBigDecimalOrNull() ?: return value?.toString() ?: ""
        // Zero of any scale, such as 0.00, gives "0".
        return if (number.signum() == 0) "0" else number.stripTrailingZeros().toPlainString()
    }
}
