/*
 * Handles the promotion buy tap: after the login check it opens the buy dialog in promotion mode
 * and starts PromoteSalesPayActivity with the promotion item and the chosen count.
 */
package com.company.xiaojiuwo.ui.product.view.activity

import android.content.Intent
import android.view.View
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.ui.product.view.dialog.ProductDetailNowBuyDialog
import com.company.xiaojiuwo.ui.promotesales.view.activity.PromoteSalesPayActivity
import com.ralrotec.base.listener.OnConfirmClickListener

/**
 * 促销购买：需登录，选好数量后去促销支付页
 */
class TvPromoteSalesBuyClickListener(private val activity: ProductDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!UserInfoManager.isLogin()) {
            RouterManager.routerToLoginActivity(activity)
            return
        }
        val info = activity.productCommodityInfo ?: return
        // Type is fixed to 2 here instead of activity.type, the same value ProductDetailFragment
        // checks before showing the promotion price.
        ProductDetailNowBuyDialog.start(activity, info, activity.promoteSalesInfo, 2, 1, 0, OnConfirmClickListener {
            // Only count is sent to the pay screen; iceCount is not read.
            activity.startActivity(
                Intent(activity, PromoteSalesPayActivity::class.java)
                    .putExtra("promoteSalesInfo", activity.promoteSalesInfo)
                    .putExtra("number", it.count)
            )
        })
    }
}
