/*
 * Invited-friend records; the list defaults to an empty mutable list.
 */
package com.company.xiaojiuwo.ui.invitegetmoney.entity.response

/**
 * 邀请赚钱的好友；ordered 好友已下单，money 奖励金额（元）
 */
data class OrderActivityRecordListEntity(var list: MutableList<Record> = ArrayList()) {
    /**
     * ordered defaults to false, so records without that field show the reminder action.
     */
    data class Record(
        var nickname: String = "",
        var avatarUrl: String = "",
        var mobile: String = "",
        var createDate: String = "",
        var ordered: Boolean = false,
        var money: String = ""
    )
}
