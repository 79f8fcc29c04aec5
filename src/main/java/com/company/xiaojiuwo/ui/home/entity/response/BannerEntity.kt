package com.company.xiaojiuwo.ui.home.entity.response

/** Banner：图片与安卓跳转配置 */
data class BannerEntity(val bannerPicture: String = "", val linkUrlAnd: String = "")
