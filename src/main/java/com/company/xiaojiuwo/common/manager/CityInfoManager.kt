/*
 * Stores the chosen city's id and name through DataSaveManager and reads the name back, which is
 * empty when none was saved.
 */
package com.company.xiaojiuwo.common.manager

import com.company.xiaojiuwo.config.Constant
import com.company.xiaojiuwo.ui.selectshop.entity.request.CityInfoBean

/**
 * 当前城市
 */
object CityInfoManager {
    fun saveCity(city: CityInfoBean) {
        DataSaveManager.put(Constant.KEY_CITY_ID, city.cityId)
        DataSaveManager.put(Constant.KEY_CITY_NAME, city.cityName)
    }

    fun getCityName(): String = DataSaveManager.getString(Constant.KEY_CITY_NAME).toString()
}
