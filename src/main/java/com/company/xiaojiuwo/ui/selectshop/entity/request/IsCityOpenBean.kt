package com.company.xiaojiuwo.ui.selectshop.entity.request

/** 按城市名查询是否开通 */
data class IsCityOpenBean(var cityName: String = "")
