/*
 * Wraps the banner list returned by the server, empty by default.
 */
package com.company.xiaojiuwo.ui.home.entity.response

data class BannerListEntity(val bannerList: List<BannerEntity> = listOf())
