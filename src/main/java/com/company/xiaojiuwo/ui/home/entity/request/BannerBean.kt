package com.company.xiaojiuwo.ui.home.entity.request

/** Banner 列表，type 为位置 */
data class BannerBean(val type: String = "")
