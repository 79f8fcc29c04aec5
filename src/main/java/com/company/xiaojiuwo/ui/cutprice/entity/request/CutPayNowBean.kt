package com.company.xiaojiuwo.ui.cutprice.entity.request

/**
 * 以当前价购买
 */
data class CutPayNowBean(val orderId: String = "")
