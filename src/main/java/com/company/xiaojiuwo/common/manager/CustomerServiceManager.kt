/*
 * Provides the customer service entry points: init, setUserInfo and logout do nothing, and
 * openServicePage dials PhoneConfig.PHONE whatever its other arguments are. getProductDetail joins
 * the non-empty fields with newlines, so name "A", empty description and image, and price "9" give
 * "A\n9".
 */
package com.company.xiaojiuwo.common.manager

import android.content.Context
import com.company.xiaojiuwo.config.PhoneConfig

/**
 * 客服：在线客服 SDK 的替身（该服务不在此处）。联系客服时打开客服电话拨号页
 */
object CustomerServiceManager {
    fun init(context: Context) {}

    fun setUserInfo(userId: String, nickname: String?, mobile: String, avatarUrl: String) {}

    fun logout() {}

    /** 咨询的商品信息 */
    fun getProductDetail(name: String, description: String, imageUrl: String, price: String) =
        listOf(name, description, imageUrl, price).filter { it.isNotEmpty() }.joinToString("\n")

    fun openServicePage(context: Context, title: String, source: String, sourceTitle: String, productDetail: String) {
        PhoneManager.dialPhone(context, PhoneConfig.PHONE)
    }
}
