/*
 * Binds one gift row with its names and a count. The count reads "x" plus goodNum in dark text, or
 * a fixed note in red when goodNum is zero or below.
 */
package com.company.xiaojiuwo.ui.topay.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.shoppingcar.entity.response.Gift

class PayManzengSonButtomAdapter : BaseQuickAdapter<Gift, BaseViewHolder>(R.layout.item_pay_manzeng_buttom) {

    override fun convert(helper: BaseViewHolder?, item: Gift?) {
        helper?.setText(R.id.tv_title_top, item?.goodNames)
        // Both branches set the text color, so a recycled row never keeps the other state's red or
        // dark text.
        if (item!!.goodNum <= 0) {
            helper?.setText(R.id.tv_count_top, "无货不赠")
            helper?.setTextColor(R.id.tv_count_top, ContextCompat.getColor(mContext, R.color.color_F31007))
        } else {
            helper?.setText(R.id.tv_count_top, "x${item.goodNum}")
            helper?.setTextColor(R.id.tv_count_top, ContextCompat.getColor(mContext, R.color.color_333333))
        }
    }
}
