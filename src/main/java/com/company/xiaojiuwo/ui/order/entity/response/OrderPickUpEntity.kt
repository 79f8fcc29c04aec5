package com.company.xiaojiuwo.ui.order.entity.response

/**
 * 取货码（base64 图片）与取货地址
 */
data class OrderPickUpEntity(val code: String = "", val address: String = "")
