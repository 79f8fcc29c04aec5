/*
 * Reward-earner list; defaults to empty.
 */
package com.company.xiaojiuwo.ui.invitegetmoney.entity.response

/** 获得奖励的推荐人：手机尾号、累计奖励（元） */
data class FinishListEntity(var list: List<ListBean> = emptyList()) {
    /**
     * Both fields are strings and default to "".
     */
    data class ListBean(var mobile: String = "", var money: String = "")
}
