/*
 * Binds balance-record rows. Each row gets an icon chosen by the adapter-wide type, a title looked
 * up from the item's action, the amount and the time.
 */
package com.company.xiaojiuwo.ui.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.config.Constant
import com.company.xiaojiuwo.ui.mine.entity.response.BalanceRecordListEntity

/**
 * 余额明细adapter
 */
class BalanceRecordAdapter : BaseQuickAdapter<BalanceRecordListEntity.BalanceRecordEntity, BaseViewHolder>(
        R.layout
                .item_balance_record) {
    /**
     * 余额明细，以什么维度展示，1.充值(0),2.消费(1)
     */
    var type = 0
    override fun convert(helper: BaseViewHolder?, item: BalanceRecordListEntity.BalanceRecordEntity?) {
        // The divider is visible on every row except the one at layoutPosition 0.
        helper?.setGone(R.id.view_divider, (helper.layoutPosition != 0))
        // type is read on each bind, so it must be set before rows bind; values other than 0 and 1
        // set no icon, leaving whatever a recycled view held.
        when (type) {
            0 -> helper?.setImageResource(R.id.iv_balance_record, R.mipmap.icon_balance_record_recharge)//充值记录显示
            1 -> helper?.setImageResource(R.id.iv_balance_record, R.mipmap.icon_balance_record_consume)//消费记录
        }
        helper?.setText(R.id.tv_balance_title, Constant.BALANCE_RECORD_TYPES[item?.action])
        // occur is formatted to two decimals in the default locale, e.g. 12.5 shows as "12.50".
        helper?.setText(R.id.tv_balance_price, String.format("%.2f", item?.occur).toString())
        helper?.setText(R.id.tv_balance_date, item?.tran_time)
    }
}
