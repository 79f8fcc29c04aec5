/*
 * Binds each promotion detail on the pay page into one row, showing its sale activity type as the
 * name and its promotion price as a deduction prefixed with "-￥".
 */
package com.company.xiaojiuwo.ui.topay.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.shoppingcar.entity.response.PromotionInfo

//支付页优惠
class PayDiscountsAdapter :BaseQuickAdapter<PromotionInfo.PromotionDetail,BaseViewHolder>(R.layout.item_pay_discounts){
    override fun convert(helper: BaseViewHolder?, item: PromotionInfo.PromotionDetail) {
        helper?.setText(R.id.tv_discount_name,item.saleActivityType.toString())
        helper?.setText(R.id.tv_discount_des, "-￥" + item.promotionPrice)
    }
}
