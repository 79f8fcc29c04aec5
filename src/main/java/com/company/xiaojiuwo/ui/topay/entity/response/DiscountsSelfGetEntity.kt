package com.company.xiaojiuwo.ui.topay.entity.response

/**
 * 到店自提减免金额
 */
data class DiscountsSelfGetEntity(val derateAmt: String = "")
