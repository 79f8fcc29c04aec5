package com.company.xiaojiuwo.ui.cutprice.entity.response

/**
 * 帮砍记录
 */
data class ActivityHelpRecord(val wxAvatarUrl: String = "", val userName: String = "", val create_time: String = "", val helpPrice: String = "0")
