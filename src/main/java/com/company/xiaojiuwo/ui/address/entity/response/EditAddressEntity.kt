package com.company.xiaojiuwo.ui.address.entity.response

/** 地址详情 */
data class EditAddressEntity(
    val name: String = "",
    val phoneNum: String = "",
    val address: String = "",
    val detailAddress: String = "",
    val province: String = "",
    val city: String = "",
    val district: String = "",
    val sex: Int = 1,
    val addressClassify: Int = 1,
    val latitude: String = "",
    val longitude: String = ""
)
