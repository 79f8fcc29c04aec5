package com.company.xiaojiuwo.ui.mine.entity.response

/** 会员提示语（key: vip_true / vip_false） */
data class VipTipEntity(var key: String = "", var value: String = "")
