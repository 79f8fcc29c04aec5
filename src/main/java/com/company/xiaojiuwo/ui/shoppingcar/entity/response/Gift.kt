package com.company.xiaojiuwo.ui.shoppingcar.entity.response

/**
 * 赠品
 */
data class Gift(val goodNames: String = "", val goodNum: Int = 0, val goodId: String = "")
