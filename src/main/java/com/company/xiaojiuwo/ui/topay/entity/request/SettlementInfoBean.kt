package com.company.xiaojiuwo.ui.topay.entity.request

/**
 * 结算信息
 */
data class SettlementInfoBean(val typeThree: String = "1", val addressId: String = "", val deliveryTime: String? = "")
