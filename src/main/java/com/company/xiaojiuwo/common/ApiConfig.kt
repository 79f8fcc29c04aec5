/*
 * Computes both addresses on every read, so a system property set later still takes effect.
 */
package com.company.xiaojiuwo.common

/**
 * 服务端地址：系统属性 xiaojiuwo.api 指定（测试与启动时指向本机的替身服务），默认为商城域名
 */
object ApiConfig {
    val BASE_URL: String
        get() = System.getProperty("xiaojiuwo.api", "http://mall.shop.example/")

    /** H5 页面地址 */
    val WEB_URL: String
        get() = BASE_URL + "h5/"
}
