package com.company.xiaojiuwo.ui.vip.entity.response

/**
 * 会员卡信息；vipState "1" 有效 "2" 已过期 "0" 未开通
 */
data class VipInfoEntity(
    var vipState: String = "0",
    var vipId: String = "",
    var vipName: String = "",
    var vipPrice: Double = 0.0,
    var vipEndDate: String = "",
    var userImage: String = "",
    var userNickname: String = ""
)
