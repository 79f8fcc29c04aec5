/*
 * A list of running group instances. GroupBuyTopAdapter turns residueTime into a countdown, and
 * GroupInstanceAdapter shows instanceEndDate.
 */
package com.company.xiaojiuwo.ui.groupbuy.entity.response

/**
 * 进行中的拼团
 */
data class GroupBuyInstanceEntity(val list: List<Instance> = listOf()) {
    data class Instance(
        val instanceId: String = "",
        var residueTime: Long = 0,
        val instanceBeginDate: String = "",
        val instanceEndDate: String = ""
    )
}
