package com.company.xiaojiuwo.ui.mygiftcard.entity.request

/** 我的礼品卡，分页 */
data class MyGiftCardListBean(var pageNo: Int = 1, var pageSize: Int = 20)
