package com.company.xiaojiuwo.ui.invitegetmoney.entity.request

/** 邀请赚钱的好友记录（用户取自请求头） */
class OrderActivityRecordListBean
