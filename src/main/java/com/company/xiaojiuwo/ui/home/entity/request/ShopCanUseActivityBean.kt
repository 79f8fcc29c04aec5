package com.company.xiaojiuwo.ui.home.entity.request

import com.company.xiaojiuwo.common.manager.ShopInfoManager

/** 当前门店可参加的活动 */
data class ShopCanUseActivityBean(val shopId: String = ShopInfoManager.getShopId())
