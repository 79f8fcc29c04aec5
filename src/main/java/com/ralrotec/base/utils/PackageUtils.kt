/*
 * Reads this app's own version code and name from its package info; a null name becomes an empty
 * string.
 */
package com.ralrotec.base.utils

import android.content.Context

object PackageUtils {
    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
