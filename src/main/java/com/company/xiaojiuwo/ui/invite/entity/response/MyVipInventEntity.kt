/*
 * VIP-invite response; total and list default to 0 and empty.
 */
package com.company.xiaojiuwo.ui.invite.entity.response

/** 经我邀请开通会员的用户 */
data class MyVipInventEntity(var total: Int = 0, var list: List<User> = emptyList()) {
    /**
     * All fields default to empty strings when absent.
     */
    data class User(var avatar: String = "", var nickname: String = "", var date: String = "", var mobile: String = "")
}
