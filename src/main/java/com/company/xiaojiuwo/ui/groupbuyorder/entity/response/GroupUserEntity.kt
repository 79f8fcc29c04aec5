package com.company.xiaojiuwo.ui.groupbuyorder.entity.response

/**
 * 拼团成员：isHead 1 团长
 */
data class GroupUserEntity(val avatarUrl: String = "", val nickname: String = "", val isHead: Int = 0, val userState: Int = 0)
