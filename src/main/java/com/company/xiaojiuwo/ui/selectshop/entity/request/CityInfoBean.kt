/*
 * Request body that carries a city id and name, both empty by default.
 */
package com.company.xiaojiuwo.ui.selectshop.entity.request

data class CityInfoBean(var cityId: String = "", var cityName: String = "")
