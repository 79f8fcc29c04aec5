package com.company.xiaojiuwo.ui.mine.entity.request

/**
 * imageType 证件类型（idCard / drivingLicense），imageData 证件照片 Base64
 */
data class RealNameAuthNewBean(var imageType: String = "", var imageData: String = "")
