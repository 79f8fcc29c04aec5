/*
 * Appends built StyleStrings in order; build() returns the live builder itself, not a copy.
 */
package com.ralrotec.base.utils

import android.text.SpannableStringBuilder

/**
 * 拼接多段 StyleString
 */
class StyleStringBuilder {
    private val builder = SpannableStringBuilder()

    fun append(styleString: StyleString): StyleStringBuilder = apply { builder.append(styleString.build()) }

    fun build(): SpannableStringBuilder = builder
}
