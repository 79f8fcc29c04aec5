package com.company.xiaojiuwo.ui.mygiftcard.entity.request

/** 礼品卡详情 */
data class MyGiftCardDetailBean(var id: String = "")
