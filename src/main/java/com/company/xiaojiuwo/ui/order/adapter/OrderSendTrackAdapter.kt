/*
 * Binds one entry of an order's tracking timeline: a date and a time cut from the same
 * occurredAtDate string, the state message, and styling chosen by position. The first row gets a
 * highlight color and the complete icon, while later rows get the plain status icon. The
 * connecting line is hidden on the last row, and since all this depends on layoutPosition, it is
 * decided at bind time.
 */
package com.company.xiaojiuwo.ui.order.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.order.entity.response.OrderTrackEntity
import com.ralrotec.base.utils.TimeUtils

class OrderSendTrackAdapter :
    BaseQuickAdapter<OrderTrackEntity.TrackEntity, BaseViewHolder>(R.layout.item_order_send_track) {


    override fun convert(helper: BaseViewHolder?, item: OrderTrackEntity.TrackEntity) {

        // Both calls pass occurredAtDate with the full date-time pattern and ask for a different
        // output pattern, month-day here and hour-minute below.
        helper?.setText(R.id.tv_status_date,
            TimeUtils.format(item.occurredAtDate, "yyyy-MM-dd HH:mm:ss", "MM-dd"))
        helper?.setText(R.id.tv_status_time
            , TimeUtils.format(item.occurredAtDate, "yyyy-MM-dd HH:mm:ss", "HH:mm"))
        helper?.setText(R.id.tv_status_content, item.stateMsg.toString() + "")

        // Color and both icon visibilities are set in each branch, so a recycled row loses the
        // first-row highlight.
        if (helper != null) {
            if (helper.layoutPosition == 0) {
                helper.setTextColor(
                    R.id.tv_status_content,
                    ContextCompat.getColor(mContext, R.color.color_6781FF)
                )
                helper.setGone(R.id.iv_status_complete, true)
                helper.setGone(R.id.iv_status_status, false)
                helper.setImageResource(R.id.iv_status_complete, R.mipmap.icon_order_track_complete)
            } else {
                helper.setTextColor(
                    R.id.tv_status_content,
                    ContextCompat.getColor(mContext, R.color.color_3C404A)
                )
                helper.setGone(R.id.iv_status_complete, false)
                helper.setGone(R.id.iv_status_status, true)
            }
        }
        if (helper != null) {
            // The line shows for every row except the last: with 3 entries, positions 0 and 1 show
            // it and position 2 does not.
            helper.setGone(R.id.iv_status_line, helper.layoutPosition != data.size - 1)
        }
    }
}
