package com.company.xiaojiuwo.ui.mine.entity.request

/**
 * 编辑用户资料；gender "1" 男 "0" 女
 */
data class UserInfoEditBean(
    var userId: String = "",
    var birthday: String = "",
    var area: String = "",
    var gender: String = "",
    var mail: String = "",
    var hobby: List<String?> = emptyList(),
    var info: String = ""
)
