/*
 * Reads and writes one private SharedPreferences file, fetched again on each call through
 * App.context, which must already be non-null. Writes use apply, so readers see them at once and
 * the disk write happens later.
 */
package com.company.xiaojiuwo.common.manager

import android.content.Context
import com.company.xiaojiuwo.App

/**
 * 本地数据保存（SharedPreferences）
 */
object DataSaveManager {
    private val preferences get() = App.context!!.getSharedPreferences("xiaojiuwo", Context.MODE_PRIVATE)

    fun put(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun put(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    /** 未保存时为 "" */
    fun getString(key: String): String? = preferences.getString(key, "")

    fun getBoolean(key: String, default: Boolean): Boolean = preferences.getBoolean(key, default)
}
