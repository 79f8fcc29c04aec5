package com.company.xiaojiuwo.ui.vip.entity.request

/** 会员活动列表；vipType "0" 年卡 */
data class VipActivityBean(var vipType: String = "0")
