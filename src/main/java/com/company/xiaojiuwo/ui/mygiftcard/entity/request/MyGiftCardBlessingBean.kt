package com.company.xiaojiuwo.ui.mygiftcard.entity.request

/** 转赠礼品卡的赠言 */
data class MyGiftCardBlessingBean(var giftId: String = "", var blessing: String = "")
