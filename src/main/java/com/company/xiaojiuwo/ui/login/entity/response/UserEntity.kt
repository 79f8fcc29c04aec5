package com.company.xiaojiuwo.ui.login.entity.response

/**
 * 登录用户信息
 * member 为 "registered" 时已绑定手机号；否则凭 session 绑定
 */
data class UserEntity(
    var userId: String = "",
    var mobile: String = "",
    var avatarUrl: String = "",
    var userCode: String = "",
    var nickname: String? = null,
    var authState: String? = null,
    var member: String = "",
    var session: String = ""
)
