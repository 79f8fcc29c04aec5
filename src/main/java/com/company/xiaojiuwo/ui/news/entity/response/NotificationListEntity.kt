package com.company.xiaojiuwo.ui.news.entity.response

/** 通知 */
class NotificationListEntity {
    data class Notification(val createDate: String = "", val title: String = "", val content: String = "")
}
