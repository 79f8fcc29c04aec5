package com.company.xiaojiuwo.ui.vip.entity.request

/** vipType: "0" 年卡 "1" 月卡 */
data class VipInfoBean(var vipType: String = "0")
