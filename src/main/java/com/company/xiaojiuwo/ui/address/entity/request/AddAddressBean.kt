/*
 * Request body for address/add.
 */
package com.company.xiaojiuwo.ui.address.entity.request

/** 添加地址；带 addressId 时为修改 */
data class AddAddressBean(
    val name: String = "",
    val sex: Int = 1,
    val phoneNum: String = "",
    val province: String = "",
    val city: String = "",
    val district: String = "",
    val detailAddress: String = "",
    val addressClassify: Int = 1
) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it; copy resets it to
     * empty, yet Gson still sends it.
     */
    var addressId: String = ""
}
