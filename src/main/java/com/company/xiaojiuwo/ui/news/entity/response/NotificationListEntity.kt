/*
 * Notification list response; each entry has a creation date, title and content.
 */
package com.company.xiaojiuwo.ui.news.entity.response

/** 通知 */
data class NotificationListEntity(val notificationList: List<Notification> = listOf()) {
    data class Notification(val createDate: String = "", val title: String = "", val content: String = "")
}
