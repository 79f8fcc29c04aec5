/*
 * Binds coupon rows showing the face value as a whole number, the name and the validity range. The
 * row whose adapter position equals currentPosition is marked as selected.
 */
package com.company.xiaojiuwo.ui.topay.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.topay.entity.response.IfHasCouponEntity

class PaySelectCouponAdapter : BaseQuickAdapter<IfHasCouponEntity.Coupon, BaseViewHolder>(R.layout.item_select_coupon) {

    /**
     * A value of -1 matches no row, so nothing is selected. The owner sets this field and must
     * refresh rows for the marks to change.
     */
    var currentPosition = -1

    override fun convert(helper: BaseViewHolder?, item: IfHasCouponEntity.Coupon?) {
        helper?.setText(R.id.tv_price, "¥${item?.face_value?.toInt()}")
        helper?.setText(R.id.tv_coupon_name, item?.name)
        helper?.setText(R.id.time, "${item?.begin_date}~${item?.end_date}")
        helper?.setImageResource(R.id.iv_is_select, if (helper.adapterPosition == currentPosition) R.mipmap.shopping_select else R.mipmap.shopping_unselect)

    }
}
