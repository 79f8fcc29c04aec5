/*
 * Shows the user's bargain orders by placing an OrderListFragment, created with an empty first
 * argument and "20", in fl_content and hiding the layout's own list. The shared trade-list layout
 * supplies the toolbar, and only back navigation is wired here.
 */
package com.company.xiaojiuwo.ui.cutpriceorder.view.activity

import android.view.View
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.order.view.fragment.OrderListFragment
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import kotlinx.android.synthetic.main.activity_trade_list.*

/**
 * 我的砍价订单
 */
class CutPriceOrderListActivity : BaseActivity() {

    override fun setContentView(): Int = R.layout.activity_trade_list

    override fun init() {
        toolbar.setTitle("砍价订单")
        rv_list.visibility = View.GONE
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, OrderListFragment.newInstance("", "20")).commit()
    }

    override fun setListener() {
        TitleBarManager.backListener(toolbar) { finish() }
    }
}
