/*
 * Lists orders awaiting review. The adapter is attached in init, and the review button opens
 * ToAddCommentActivity with the order's first product in the extras. Each onResume fetches the
 * list again, so it is reloaded whenever the screen comes back. An empty result shows tv_empty
 * instead of rows, and a failed call shows the server message as a toast.
 */
package com.company.xiaojiuwo.ui.waitcomment.view.activity

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.order.entity.request.OrderListBean
import com.company.xiaojiuwo.ui.order.viewmodel.OrderViewModel
import com.company.xiaojiuwo.ui.waitcomment.adapter.WaitCommentAdapter
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import kotlinx.android.synthetic.main.activity_trade_list.*

/**
 * 待评价列表：待评价（状态 "4"）的订单，点击去评价
 */
class WaitCommentActivity : BaseActivity() {

    private val adapter = WaitCommentAdapter()

    override fun setContentView(): Int = R.layout.activity_trade_list

    override fun init() {
        toolbar.setTitle("待评价")
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter
    }

    override fun setListener() {
        TitleBarManager.backListener(toolbar) { finish() }
        adapter.setOnItemChildClickListener { _, _, position ->
            val order = adapter.data[position]
            // Only the first product is sent; when the order has no detail lines, every product
            // extra is null.
            val product = order.orderDetail.firstOrNull()
            startActivity(Intent(this, ToAddCommentActivity::class.java)
                .putExtra("orderId", order.orderId)
                .putExtra("commodityName", product?.itemTitle)
                .putExtra("commodityId", product?.skuId)
                .putExtra("commodityPhoto", product?.imageUrl)
                .putExtra("spec", product?.spec))
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume makes a new OrderViewModel and a new LiveData, and each is observed for this
        // activity's lifecycle. The list is requested with status "4" and the other arguments as
        // written.
        OrderViewModel().orderList(OrderListBean("4", 0, 100)).observe(this, Observer {
            if (it != null && it.success()) {
                // setNewData replaces the rows instead of adding to them, so repeated resumes do
                // not duplicate orders.
                adapter.setNewData(it.data().list.toMutableList())
                tv_empty.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
            } else it?.message()?.let { s -> ToastUtils.showToast(s) }
        })
    }
}
