package com.company.xiaojiuwo.ui.invitegetmoney.entity.request

/** 邀请赚钱的好友记录（用户取自请求头），分页 */
data class OrderActivityRecordListBean(var page: Int = 1, var pageSize: Int = 20)
