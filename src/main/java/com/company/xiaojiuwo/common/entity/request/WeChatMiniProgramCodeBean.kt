package com.company.xiaojiuwo.common.entity.request

/** 生成小程序码：scene 参数、page 页面、width 宽度 */
data class WeChatMiniProgramCodeBean(var scene: String = "", var page: String = "", var width: Int = 430)
