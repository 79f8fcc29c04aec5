/*
 * Shows a group-buy order's state after payment. init loads the order detail for the "orderId"
 * extra, shows the state plus how many people are still needed, and opens GroupSucceedDialog while
 * the group is not full. The buttons open the order detail or go home, and either one closes this
 * screen.
 */
package com.company.xiaojiuwo.ui.groupbuy.view.activity

import androidx.lifecycle.Observer
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.ui.groupbuy.view.dialog.GroupSucceedDialog
import com.company.xiaojiuwo.ui.groupbuyorder.entity.request.GroupOrderDetailBean
import com.company.xiaojiuwo.ui.groupbuyorder.viewmodel.GroupOrderViewModel
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import kotlinx.android.synthetic.main.activity_group_buy_pay_result.*

/**
 * 拼团支付成功：显示拼团状态，可查看订单或回首页
 */
class GroupBuyPayResultActivity : BaseActivity() {

    // Kept as a field because the check-order button reads it after init.
    private var orderId = ""

    override fun setContentView(): Int = R.layout.activity_group_buy_pay_result

    override fun init() {
        orderId = intent.getStringExtra("orderId") ?: ""
        GroupOrderViewModel().groupBuyingOrderDetail(GroupOrderDetailBean(orderId)).observe(this, Observer {
            if (it != null && it.success()) {
                // Elvis binds tighter than >, so a non-numeric surplus counts as 0. A surplus of
                // "2" gives the state plus the still-needed text; "0", a negative value or a
                // non-number gives the bare state.
                tv_group_state.text = if (it.data().surplus.toIntOrNull() ?: 0 > 0) "${it.data().orderState}，还差${it.data().surplus}人成团" else it.data().orderState
                // 团未满：弹出开团成功框，可分享邀请好友
                if (it.data().surplus.toIntOrNull() ?: 0 > 0) GroupSucceedDialog.start(this, it.data().thumbPhoto, it.data().surplus, it.data().instanceId)
            }
        })
    }

    override fun setListener() {
        TitleBarManager.backListener(toolbar) { finish() }
        tv_check_order.setOnClickListener {
            RouterManager.routerToGroupOrderDetailActivity(this, orderId, false)
            finish()
        }
        tv_go_home.setOnClickListener {
            RouterManager.routerHomeFragment(this)
            finish()
        }
    }
}
