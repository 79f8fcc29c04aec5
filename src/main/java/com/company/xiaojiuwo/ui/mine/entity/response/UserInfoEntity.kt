package com.company.xiaojiuwo.ui.mine.entity.response

/**
 * 用户资料；gender "1" 男 "0" 女，birthday yyyy-MM-dd
 */
data class UserInfoEntity(
    var gender: String = "",
    var birthday: String = "",
    var area: String = "",
    var mail: String = "",
    var info: String = "",
    var hobby: List<String> = ArrayList()
)
