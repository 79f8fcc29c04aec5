/*
 * Collects spans that build() lays over the whole text, for chaining into StyleStringBuilder.
 */
package com.ralrotec.base.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan

/**
 * 带样式的一段文字
 */
class StyleString(private val text: String) {
    private val spans = ArrayList<Any>()

    fun setTextColor(color: Int): StyleString = apply { spans.add(ForegroundColorSpan(color)) }

    fun setClickable(span: ClickableSpan): StyleString = apply { spans.add(span) }

    fun build(): SpannableString = SpannableString(text).apply {
        // Each build makes a new SpannableString; EXCLUSIVE_EXCLUSIVE keeps a span from growing
        // over text inserted at either end.
        spans.forEach { setSpan(it, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }
}
