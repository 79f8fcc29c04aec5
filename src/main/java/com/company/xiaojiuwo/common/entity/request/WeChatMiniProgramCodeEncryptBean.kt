package com.company.xiaojiuwo.common.entity.request

/** 小程序码参数加密：原始参数 "userId,shopId,1" */
data class WeChatMiniProgramCodeEncryptBean(var scene: String = "")
