package com.company.xiaojiuwo.ui.selectshop.entity.response

/** 已开通时为城市id，未开通为空 */
data class IsYourCityOpenEntity(var cityId: String = "")
