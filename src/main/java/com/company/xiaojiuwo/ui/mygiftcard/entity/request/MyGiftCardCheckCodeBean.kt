package com.company.xiaojiuwo.ui.mygiftcard.entity.request

/** 生成礼品卡提货码 */
data class MyGiftCardCheckCodeBean(var id: String = "")
