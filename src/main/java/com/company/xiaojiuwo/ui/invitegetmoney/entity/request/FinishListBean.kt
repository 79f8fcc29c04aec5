package com.company.xiaojiuwo.ui.invitegetmoney.entity.request

/** 已获得奖励的推荐记录，分页 */
data class FinishListBean(var page: Int = 1, var pageSize: Int = 20)
