/*
 * Sums the sizes of files under, and empties, the internal cache directory and the external one
 * when it exists.
 */
package com.ralrotec.base.utils

import android.content.Context
import java.io.File

/**
 * 应用缓存（内部与外部缓存目录）
 */
object CacheUtils {

    fun getTotalCacheSize(context: Context): String {
        val size = cacheDirs(context).sumOf { dirSize(it) }
        // Converts bytes to megabytes with one decimal place, e.g. 1,572,864 bytes gives "1.5M".
        return String.format("%.1fM", size / 1024.0 / 1024.0)
    }

    fun clearAllCache(context: Context): Boolean =
        cacheDirs(context).all { dir -> dir.listFiles()?.all { it.deleteRecursively() } ?: true }

    private fun cacheDirs(context: Context) = listOfNotNull(context.cacheDir, context.externalCacheDir)

    private fun dirSize(file: File): Long = file.walkBottomUp().filter { it.isFile }.sumOf { it.length() }
}
