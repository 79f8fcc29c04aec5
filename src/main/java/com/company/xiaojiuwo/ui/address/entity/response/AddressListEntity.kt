package com.company.xiaojiuwo.ui.address.entity.response

import java.io.Serializable

/** 收货地址列表 */
data class AddressListEntity(val addressList: List<Address> = listOf()) {
    /** isDefault 1：默认地址 */
    data class Address(
        val addressId: String = "",
        val name: String = "",
        val phoneNum: String = "",
        val address: String = "",
        val detailAddress: String = "",
        val province: String = "",
        val city: String = "",
        val district: String = "",
        val street: String = "",
        val isDefault: Int = 0,
        val addressClassify: Int = 1
    ) : Serializable
}
