/*
 * Binds each product coupon to its activity name with claimed counts, plus a claim button reported
 * as a child click.
 */
package com.company.xiaojiuwo.ui.product.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.product.entity.response.ProductCouponListEntity

/** 商品优惠券；领取按钮为子控件点击 */
class ProductCouponAdapter : BaseQuickAdapter<ProductCouponListEntity, BaseViewHolder>(R.layout.item_product_coupon) {
    override fun convert(helper: BaseViewHolder, item: ProductCouponListEntity) {
        // Unlike the general coupon list, the activity name comes first and totalAcquire is never
        // null here.
        helper.setText(R.id.tv_name, "${item.activity.name}  已领${item.acquiredNum}张，共领出${item.activity.totalAcquire}张")
        helper.setText(R.id.tv_receive, if (item.notUseProvideQuantity == 0) "已领完" else "领取")
        helper.addOnClickListener(R.id.tv_receive)
    }
}
