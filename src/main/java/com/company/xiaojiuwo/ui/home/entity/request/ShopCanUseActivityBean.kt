package com.company.xiaojiuwo.ui.home.entity.request


/** 当前门店可参加的活动 */
data class ShopCanUseActivityBean(val shopId: String = "")
