/*
 * Invite ranking response; a missing list defaults to empty.
 */
package com.company.xiaojiuwo.ui.inventgift.entity.response

/** 邀请排行；model 为手机号（隐去中间四位） */
data class InvitedUsersRankingListEntity(var list: List<Users> = emptyList()) {
    /**
     * countNum is 0 when absent.
     */
    data class Users(var wxName: String = "", var model: String = "", var countNum: Int = 0)
}
