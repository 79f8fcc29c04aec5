package com.company.xiaojiuwo.common.entity.response

/** 小程序码图片地址 */
data class WeChatMiniProgramCodeEntity(var url: String = "")
