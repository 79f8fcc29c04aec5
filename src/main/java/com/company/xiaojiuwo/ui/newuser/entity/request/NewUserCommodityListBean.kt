package com.company.xiaojiuwo.ui.newuser.entity.request

/** 新人专享商品 */
data class NewUserCommodityListBean(val page: Int = 1, val pageSize: Int = 10)
