package com.company.xiaojiuwo.ui.selectshop.entity.response

/** 城市分组；isOpen 为是否展开 */
data class ProvinceEntity(var name: String = "", var cityList: List<CityEntity> = emptyList()) {
    /**
     * Declared in the class body, so equals, hashCode and copy ignore it. Every group starts
     * collapsed.
     */
    var isOpen: Boolean = false
}
