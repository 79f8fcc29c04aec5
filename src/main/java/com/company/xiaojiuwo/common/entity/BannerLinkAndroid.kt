/*
 * Plain data holder describing one banner link's target, kind, content, title and URL.
 */
package com.company.xiaojiuwo.common.entity

data class BannerLinkAndroid(
    var name: String,//哪个端要用
    var type: String,// h5、native
    var id: String,// 模块名
    var content: String,
    var title: String,
    var url: String
)
