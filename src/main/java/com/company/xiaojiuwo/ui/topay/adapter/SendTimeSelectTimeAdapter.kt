/*
 * Binds each delivery time option to a list row that shows a time range or an immediate-delivery
 * label, an optional delivery fee and a check mark for the selected option. Row colours depend on
 * the item's select flag, its type and whether ShopInfoManager reports the shop as open right now.
 */
package com.company.xiaojiuwo.ui.topay.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.ShopInfoManager
import com.company.xiaojiuwo.ui.topay.entity.response.CurrentTime

class SendTimeSelectTimeAdapter :
    BaseQuickAdapter<CurrentTime, BaseViewHolder>(R.layout.item_send_time_select_time) {

    override fun convert(helper: BaseViewHolder?, item: CurrentTime?) {
        // setGone shows the view when passed true, so the divider appears on every row except the
        // first.
        helper?.setGone(R.id.view_divider, helper.layoutPosition != 0)
        // Type "1" gets the fixed immediate-delivery label; any other type shows "start-end", and
        // null fields print as "null".
        helper!!.setText(
            R.id.tv_time, if ( item?.type != "1") {
                "${item?.currentTime}-${item?.endTime}"
            } else {
                "立即送出"
            }
        )
        // The fee is hidden for a null, empty or exactly "0" cost; "0.0" would still be shown.
        if (item?.cost.isNullOrEmpty() || item?.cost == "0") {
            helper?.setGone(R.id.tv_order_price, false)
        } else {
            // A cost containing "%" gets no currency suffix: "5" gives "（预计5元配送费）" and "10%" gives
            // "（预计10%配送费）".
            helper?.setText(
                R.id.tv_order_price,
                "（预计${item?.cost}${if (!item?.cost!!.contains("%")) "元" else ""}配送费）"
            )
            helper?.setGone(R.id.tv_order_price, true)
        }
        if (item?.select == true) {
            helper?.setTextColor(
                R.id.tv_time,
                ContextCompat.getColor(
                    mContext,
                    R.color.color_35A5FF
                )
            )
            helper?.setGone(R.id.iv_selected, true)
        } else {
            // An unselected immediate-delivery row is greyed out while the shop is not currently
            // open.
            if(item?.type == "1" && ShopInfoManager.isNowAtOpenTime().not()){
                helper?.setTextColor(
                    R.id.tv_time,
                    ContextCompat.getColor(
                        mContext,
                        R.color.color_999999
                    )
                )
                helper?.setTextColor(
                    R.id.tv_order_price,
                    ContextCompat.getColor(
                        mContext,
                        R.color.color_999999
                    )
                )
            }else{
                helper?.setTextColor(
                    R.id.tv_time,
                    ContextCompat.getColor(
                        mContext,
                        R.color.color_333333
                    )
                )
                helper?.setTextColor(
                    R.id.tv_order_price,
                    ContextCompat.getColor(
                        mContext,
                        R.color.color_666666
                    )
                )
            }
            helper?.setGone(R.id.iv_selected, false)
        }
    }

}
