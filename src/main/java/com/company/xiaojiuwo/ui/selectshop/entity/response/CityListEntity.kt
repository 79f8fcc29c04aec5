package com.company.xiaojiuwo.ui.selectshop.entity.response

/** 已开通城市列表 */
data class CityListEntity(var cityList: List<CityEntity> = emptyList())
