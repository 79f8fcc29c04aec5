package com.company.xiaojiuwo.ui.address.entity.request

/** 地址详情 */
data class AddressInfoBean(val addressId: String = "")
