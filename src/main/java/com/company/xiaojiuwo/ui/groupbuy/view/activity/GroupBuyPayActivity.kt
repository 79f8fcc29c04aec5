/*
 * Runs the join-and-pay flow on a screen with no visible content of its own. init joins the
 * instance named by the "id" extra. toPay then fetches the new order's detail to get its amount,
 * opens the pay screen and closes this one.
 */
package com.company.xiaojiuwo.ui.groupbuy.view.activity

import androidx.lifecycle.Observer
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.config.Constant
import com.company.xiaojiuwo.ui.groupbuy.entity.request.GroupBuyJoinInstanceBean
import com.company.xiaojiuwo.ui.groupbuy.viewmodel.GroupBuyViewModel
import com.company.xiaojiuwo.ui.groupbuyorder.entity.request.GroupOrderDetailBean
import com.company.xiaojiuwo.ui.groupbuyorder.viewmodel.GroupOrderViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.view.activity.BaseActivity

/**
 * 参团支付（透明页）：type 1 参加 id 所指的团，生成订单后进入收银台
 */
class GroupBuyPayActivity : BaseActivity() {

    private val viewModel by lazy { GroupBuyViewModel() }

    override fun setContentView(): Int = R.layout.activity_pay_transparent

    override fun init() {
        // A missing extra becomes an empty id that is still sent; the server's reply decides the
        // outcome.
        val instanceId = intent.getStringExtra("id") ?: ""
        loading(false)
        viewModel.groupBuyingJoinInstance(GroupBuyJoinInstanceBean(instanceId)).observe(this, Observer {
            finishLoading()
            // Only a successful join goes on to payment. A failed or null response shows any
            // message and closes the screen at once.
            if (it != null && it.success()) toPay(it.data().orderId) else {
                it?.message()?.let { s -> ToastUtils.showToast(s) }
                finish()
            }
        })
    }

    /** 按订单金额进入收银台 */
    private fun toPay(orderId: String) {
        GroupOrderViewModel().groupBuyingOrderDetail(GroupOrderDetailBean(orderId)).observe(this, Observer {
            if (it != null && it.success()) RouterManager.routerToPayActivity(this, orderId, Constant.ORDER_TYPE_GROUP_BUY_ORDER_CREATE, "", it.data().orderAmount, 90000L, false)
            else it?.message()?.let { s -> ToastUtils.showToast(s) }
            // Runs for every outcome, so this screen closes whether the pay screen opened or the
            // detail lookup failed.
            finish()
        })
    }
}
