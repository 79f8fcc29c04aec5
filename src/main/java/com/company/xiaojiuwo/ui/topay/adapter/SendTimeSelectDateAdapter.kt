/*
 * Binds delivery-date rows, formatting each date with the "yyyy-MM-dd" pattern through TimeUtils
 * and appending its week in full-width parentheses. The row's select flag picks a white background
 * with darker text; otherwise the background is transparent with lighter text.
 */
package com.company.xiaojiuwo.ui.topay.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.topay.entity.response.AppointmentTime
import com.ralrotec.base.utils.TimeUtils

class SendTimeSelectDateAdapter :BaseQuickAdapter<AppointmentTime,BaseViewHolder>(R.layout.item_send_time_select_date){

    override fun convert(helper: BaseViewHolder?, item: AppointmentTime?) {
        helper!!.setText(R.id.tv_date_name,TimeUtils.getDate(item!!.date,"yyyy-MM-dd") + "（${item.week}）")
        // Both branches set colors, so a recycled row drops the previous selection style.
        if (item.select){
            helper.setBackgroundColor(R.id.ll_bg, ContextCompat.getColor(mContext,R.color.white))
            helper.setTextColor(R.id.tv_date_name, ContextCompat.getColor(mContext,R.color.color_333333))
        }else{
            helper.setBackgroundColor(R.id.ll_bg, ContextCompat.getColor(mContext,R.color.transparent))
            helper.setTextColor(R.id.tv_date_name, ContextCompat.getColor(mContext,R.color.color_666666))
        }
    }
}
