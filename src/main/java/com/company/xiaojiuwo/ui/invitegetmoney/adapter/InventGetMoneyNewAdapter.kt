/*
 * Renders each invited friend. The avatar loads as a circle, the name falls back to the phone
 * number, and a row shows either the earned reward or a "remind to order" action, never both.
 */
package com.company.xiaojiuwo.ui.invitegetmoney.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.invitegetmoney.entity.response.OrderActivityRecordListEntity
import com.ralrotec.base.manager.ImageLoadManager

/**
 * 邀请赚钱的好友：已下单的显示所得奖励，未下单的显示“提醒下单”（分享给好友）
 */
class InventGetMoneyNewAdapter : BaseQuickAdapter<OrderActivityRecordListEntity.Record, BaseViewHolder>(R.layout.item_invent_get_money) {
    override fun convert(helper: BaseViewHolder?, item: OrderActivityRecordListEntity.Record?) {
        // If helper is null, the elvis return skips the whole bind.
        ImageLoadManager.loadCircleImage(mContext, item?.avatarUrl, helper?.getView<ImageView>(R.id.iv_head) ?: return)
        // nickname defaults to "", so friends without a name show their mobile instead.
        helper.setText(R.id.tv_nickname, item?.nickname?.ifEmpty { item.mobile })
        helper.setText(R.id.tv_date, item?.createDate)
        helper.setText(R.id.tv_money, "+${item?.money}元")
        // setGone shows the view when the flag is true. The money shows only for ordered friends,
        // and the operate button only for friends who have not ordered.
        helper.setGone(R.id.tv_money, item?.ordered == true)
        helper.setGone(R.id.tv_right_operate, item?.ordered != true)
        // Registers the button so the host's item-child click listener receives its taps.
        helper.addOnClickListener(R.id.tv_right_operate)
    }
}
