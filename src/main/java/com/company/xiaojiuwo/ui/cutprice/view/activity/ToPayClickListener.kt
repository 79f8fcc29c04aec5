/*
 * Reads rightTag from the detail activity at click time and then pays, joins the bargain, or
 * reopens the detail screen on the viewer's own order. helpOrderIdString falls back to empty. Any
 * other tag value does nothing.
 */
package com.company.xiaojiuwo.ui.cutprice.view.activity

import android.view.View
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.UserInfoManager

/**
 * 砍价详情右侧按钮：rightTag 2 立即支付，4 我也来一单，5 我的砍价
 */
class ToPayClickListener(private val activity: CutActiveChangeDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (activity.rightTag) {
            2 -> activity.cutPayNow()
            4 -> activity.justAttention()
            5 -> RouterManager.routerToCutActiveChangeDetailActivity(activity, activity.helpOrderIdString ?: "", "", "", UserInfoManager.getUserId())
        }
    }
}
