package com.company.xiaojiuwo.ui.selectshop.entity.response

/** 已开通的城市 */
data class CityEntity(var cityId: String = "", var cityName: String = "")
