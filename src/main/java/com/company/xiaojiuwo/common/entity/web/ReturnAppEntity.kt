package com.company.xiaojiuwo.common.entity.web

/**
 * H5 returnApp：分享到微信小程序的图片、路径、标题、描述
 */
data class ReturnAppEntity(val pic: String = "", val page: String = "", val title: String = "", val desc: String = "")
