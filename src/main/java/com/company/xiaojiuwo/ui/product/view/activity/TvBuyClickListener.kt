/*
 * Handles the buy-now tap: guests go to login; otherwise the buy dialog opens and the chosen count
 * and iced weight go to the activity's purchase-limit check.
 */
package com.company.xiaojiuwo.ui.product.view.activity

import android.view.View
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.ui.product.view.dialog.ProductDetailNowBuyDialog
import com.ralrotec.base.listener.OnConfirmClickListener

/**
 * 立即购买：需登录，选好数量后校验限购再下单
 */
class TvBuyClickListener(private val activity: ProductDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The login check comes first, so guests never see the dialog.
        if (!UserInfoManager.isLogin()) {
            RouterManager.routerToLoginActivity(activity)
            return
        }
        val info = activity.productCommodityInfo ?: return
        ProductDetailNowBuyDialog.start(activity, info, activity.promoteSalesInfo, activity.type, 1, 0, OnConfirmClickListener {
            activity.limitCommNum(it.count, it.iceCount)
        })
    }
}
