package com.company.xiaojiuwo.ui.cutprice.entity.request

/**
 * 帮好友砍一刀
 */
data class CutForFriendBean(val orderId: String = "")
