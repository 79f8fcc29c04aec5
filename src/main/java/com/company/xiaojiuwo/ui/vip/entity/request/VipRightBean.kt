package com.company.xiaojiuwo.ui.vip.entity.request

/** 会员权益列表；vipType "0" 年卡 */
data class VipRightBean(var vipType: String = "0")
