package com.company.xiaojiuwo.common.entity

/**
 * 功能菜单（assets 中的 json）
 */
data class FunctionEntity(var data: Data = Data()) {
    data class Data(var functionList: List<Function> = emptyList()) {
        /** image 图标资源名，link 跳转配置（BannerLinkAndroid 的 json，或 "recommend"） */
        data class Function(var image: String = "", var name: String = "", var link: String = "")
    }
}
