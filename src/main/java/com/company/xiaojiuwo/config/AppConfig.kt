package com.company.xiaojiuwo.config

import com.company.xiaojiuwo.common.ApiConfig

/**
 * 由服务端地址派生的地址
 */
object AppConfig {
    /** 图片地址前缀 */
    val imageBaseUrl: String
        get() = ApiConfig.BASE_URL + "image/"

    /** 小程序码参数（scene）地址：表单提交 scene，返回文本 */
    val weChatMiniProgramCodeUrl: String
        get() = ApiConfig.BASE_URL + "wxacode/scene"
}
