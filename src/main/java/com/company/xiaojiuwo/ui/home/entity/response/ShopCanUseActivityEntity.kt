/*
 * Gson's SerializedName maps the JSON key "3" to groupBuy, and get3 returns the same flag.
 */
package com.company.xiaojiuwo.ui.home.entity.response

import com.google.gson.annotations.SerializedName

/** 门店可参加的活动，按活动类型（3：拼团） */
data class ShopCanUseActivityEntity(@SerializedName("3") val groupBuy: Boolean = false) {
    fun get3(): Boolean = groupBuy
}
