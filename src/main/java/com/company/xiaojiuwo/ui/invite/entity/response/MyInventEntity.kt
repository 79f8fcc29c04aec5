/*
 * Invited-users response; total and userList default to 0 and empty.
 */
package com.company.xiaojiuwo.ui.invite.entity.response

/** 我邀请的用户 */
data class MyInventEntity(var total: Int = 0, var userList: List<User> = emptyList()) {
    /**
     * All fields default to empty strings when absent.
     */
    data class User(var wxAvatarUrl: String = "", var wxNickname: String = "", var createDate: String = "", var mobile: String = "")
}
