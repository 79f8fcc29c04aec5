/*
 * Binds each coupon activity into the shared item_trade_product row with the image hidden. It
 * fills the face value, name, rule with expiry date, and, outside mine mode, the acquired and
 * remaining counts. mine also switches the action label between view and claim. The action view is
 * registered as a child click, so the hosting activity decides what a tap does.
 */
package com.company.xiaojiuwo.ui.coupon.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.coupon.entity.response.CouponListEntity

/**
 * 优惠券行：面额、名称、规则与有效期；mine 为我的优惠券（查看），否则为领券（领取）
 */
class CouponAdapter(private val mine: Boolean) : BaseQuickAdapter<CouponListEntity.Activity, BaseViewHolder>(R.layout.item_trade_product) {
    override fun convert(helper: BaseViewHolder?, item: CouponListEntity.Activity?) {
        helper ?: return
        helper.setGone(R.id.iv_image, false)
            .setText(R.id.tv_price, "¥${item?.faceValue}")
            .setText(R.id.tv_name, item?.name)
            .setText(R.id.tv_desc, "${item?.useRule}\n有效期至${item?.endDate}")
            .setText(R.id.tv_original_price, if (mine) "" else "已领${item?.acquiredNum}张，剩余${item?.notUseProvideQuantity}张")
            .setText(R.id.tv_action, if (mine) "查看" else "领取")
            .addOnClickListener(R.id.tv_action)
    }
}
