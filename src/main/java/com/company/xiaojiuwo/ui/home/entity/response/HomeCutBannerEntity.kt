/*
 * The outer class holds no data; CutData carries only the bargain banner's photo path.
 */
package com.company.xiaojiuwo.ui.home.entity.response

/** 砍价 banner */
class HomeCutBannerEntity {
    data class CutData(val commActivityPhoto: String = "")
}
