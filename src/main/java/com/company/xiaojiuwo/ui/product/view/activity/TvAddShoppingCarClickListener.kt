/*
 * Opens the buy dialog for the detail activity's current commodity and passes the chosen count and
 * iced weight to addToShoppingCar.
 */
package com.company.xiaojiuwo.ui.product.view.activity

import android.view.View
import com.company.xiaojiuwo.ui.product.view.dialog.ProductDetailNowBuyDialog
import com.ralrotec.base.listener.OnConfirmClickListener

/**
 * 加入购物车：选好数量与冰镇斤数后加入
 */
class TvAddShoppingCarClickListener(private val activity: ProductDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // No dialog opens while the activity has no commodity info yet.
        val info = activity.productCommodityInfo ?: return
        ProductDetailNowBuyDialog.start(activity, info, activity.promoteSalesInfo, activity.type, 1, 0, OnConfirmClickListener {
            activity.addToShoppingCar(activity.commodityId, it.count, it.iceCount)
        })
    }
}
