/*
 * Carries one location result; the defaults form the empty bean reported on failure.
 */
package com.company.xiaojiuwo.common.manager.platform.tencentmap.location.entity

data class LocationBean(
    val province: String = "",
    val city: String = "",
    val district: String = "",
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
)
