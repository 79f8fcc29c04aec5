package com.company.xiaojiuwo.common.entity.web

/**
 * H5 poster：base64 图片
 */
data class SaveImageDataEntity(val codeUrl: String = "")
