/*
 * Binds each notification's creation date, title and content to the item_notification row views
 * through BaseQuickAdapter's convert callback.
 */
package com.company.xiaojiuwo.ui.news.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.news.entity.response.NotificationListEntity.Notification

class NotificationAdapter : BaseQuickAdapter<Notification, BaseViewHolder>(R.layout.item_notification) {

    override fun convert(helper: BaseViewHolder?, item: Notification?) {
        helper?.setText(R.id.tv_time,item?.createDate)
        helper?.setText(R.id.tv_title,item?.title)
        helper?.setText(R.id.tv_message,item?.content)
        // Clicks on tv_name go to the adapter's item-child click listener rather than the item
        // click listener.
        helper?.addOnClickListener(R.id.tv_name)
    }
}
