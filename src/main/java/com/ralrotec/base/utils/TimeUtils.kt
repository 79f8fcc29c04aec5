/*
 * Turns times given as epoch milliseconds or "yyyy-MM-dd HH:mm:ss" text into milliseconds, then
 * compares them, splits durations into parts, or reformats dates.
 */
package com.ralrotec.base.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 时间工具：时间可为毫秒数或 "yyyy-MM-dd HH:mm:ss" 字符串
 */
object TimeUtils {
    private const val PATTERN = "yyyy-MM-dd HH:mm:ss"
    private const val HALF_HOUR = 30 * 60 * 1000L

    private fun millis(time: Any?): Long {
        val text = time?.toString().orEmpty()
        // Numeric text is taken as milliseconds; any other text is parsed with PATTERN, which
        // throws on a mismatch.
        return text.toLongOrNull() ?: SimpleDateFormat(PATTERN, Locale.CHINA).parse(text)!!.time
    }

    /** start 起半小时内，到 now 时的剩余毫秒数 */
    fun currentTimeLastHalfHour(start: Any?, now: Any?): Long = millis(start) + HALF_HOUR - millis(now)

    /** 活动状态：-1 未开始，0 进行中，1 已结束 */
    fun currentTime(begin: Any?, end: Any?, now: Any?): Int {
        val current = millis(now)
        return when {
            // The bounds count as in progress, so now equal to begin or to end gives 0.
            current < millis(begin) -> -1
            current > millis(end) -> 1
            else -> 0
        }
    }

    /** [时, 分, 秒] */
    fun cutTimeLimit(time: Long): LongArray {
        val seconds = time / 1000
        // e.g. 3,725,000 ms is 3725 s, giving [1, 2, 5]; hours are not capped at 24.
        return longArrayOf(seconds / 3600, seconds % 3600 / 60, seconds % 60)
    }

    /** [天, 时, 分, 秒] */
    fun timeLimitHasDay(time: Long): LongArray {
        val seconds = time / 1000
        // e.g. 90,061,000 ms gives [1, 1, 1, 1].
        return longArrayOf(seconds / 86400, seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60)
    }

    /** 如 "29分59秒" */
    fun timeLimit(time: Long): String {
        val seconds = time / 1000
        // Minutes are not split into hours, so 3,725,000 ms gives "62分5秒".
        return "${seconds / 60}分${seconds % 60}秒"
    }

    /** 补足两位 */
    fun numberFormat(number: Long): String = String.format("%02d", number)

    /** 按 from 格式解析后以 to 格式输出 */
    fun format(time: String, from: String, to: String): String =
        SimpleDateFormat(to, Locale.CHINA).format(SimpleDateFormat(from, Locale.CHINA).parse(time)!!)

    /**
     * Calendar months start at 0, so month - 1 lets callers pass 1 to 12; the time of day stays at
     * the current clock time.
     */
    fun getDateFormat(year: Int, month: Int, day: Int, pattern: String): String =
        SimpleDateFormat(pattern, Locale.CHINA).format(Calendar.getInstance().apply { set(year, month - 1, day) }.time)

    /** 日期（毫秒数或 yyyy-MM-dd）按 pattern 输出 */
    fun getDate(date: Any?, pattern: String): String {
        val text = date?.toString().orEmpty()
        // Works like millis, but non-numeric text must be yyyy-MM-dd.
        val time = text.toLongOrNull() ?: SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(text)!!.time
        return SimpleDateFormat(pattern, Locale.CHINA).format(time)
    }
}
