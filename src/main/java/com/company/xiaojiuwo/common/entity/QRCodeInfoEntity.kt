package com.company.xiaojiuwo.common.entity

/**
 * 二维码内容：type "1" 邀请 "2" 会员邀请 "3" 邀请赚钱；userId、shopId 为 Base64
 */
data class QRCodeInfoEntity(var data: Data = Data()) {
    data class Data(var type: String = "", var userId: String = "", var shopId: String = "")
}
