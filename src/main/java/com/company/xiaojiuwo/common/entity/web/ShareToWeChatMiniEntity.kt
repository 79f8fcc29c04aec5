package com.company.xiaojiuwo.common.entity.web

/**
 * H5 shareLuckDraw：分享到微信小程序的路径、标题
 */
data class ShareToWeChatMiniEntity(val page: String = "", val title: String = "")
