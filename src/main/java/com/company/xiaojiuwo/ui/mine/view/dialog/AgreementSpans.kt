/*
 * Clickable spans for agreement text. Tapping one starts the in-app web page by class name, with
 * the span's title and url as extras. The two subclasses fix those values to the service agreement
 * and the privacy policy.
 */
package com.company.xiaojiuwo.ui.mine.view.dialog

import android.content.Context
import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.company.xiaojiuwo.config.H5Config

/**
 * 协议文字点击：在应用内网页打开协议（按类名启动 WebViewActivity，附 title、url）
 */
open class AgreementSpan(private val context: Context, private val title: String, private val url: String) : ClickableSpan() {
    override fun onClick(widget: View) {
        context.startActivity(Intent().setClassName(context, "com.company.xiaojiuwo.common.view.activity.WebViewActivity")
            .putExtra("title", title).putExtra("url", url))
    }

    override fun updateDrawState(ds: TextPaint) {
        // super is not called, so besides dropping the underline the span keeps the text's own
        // colour rather than taking the link colour.
        ds.isUnderlineText = false
    }
}

/** 用户服务协议 */
class ServiceAgreementSpan(context: Context) : AgreementSpan(context, "用户服务协议", H5Config.USERAGREEMENT)

/** 隐私政策 */
class PrivacyAgreementSpan(context: Context) : AgreementSpan(context, "隐私政策", H5Config.POLICY)
