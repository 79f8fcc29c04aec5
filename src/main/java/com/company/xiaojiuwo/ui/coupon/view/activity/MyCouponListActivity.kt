/*
 * My coupons screen with two tabs, unused and used, whose list is reloaded from the server
 * whenever the selected tab changes. The selected tab position itself is sent as the used flag, so
 * the tab order must match the server's 0 and 1. An action tap opens MyCouponDetailActivity with
 * type 0 and the coupon's code.
 */
package com.company.xiaojiuwo.ui.coupon.view.activity

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.coupon.adapter.CouponAdapter
import com.company.xiaojiuwo.ui.coupon.viewmodel.CouponViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import kotlinx.android.synthetic.main.activity_trade_list.*

/**
 * 我的优惠券：selectPosition 0 未使用，1 已使用
 */
class MyCouponListActivity : BaseActivity() {

    private val viewModel by lazy { CouponViewModel() }
    private val adapter = CouponAdapter(true)

    override fun setContentView(): Int = R.layout.activity_trade_list

    override fun init() {
        toolbar.setTitle("我的优惠券")
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter
        tl_tab.visibility = View.VISIBLE
        tl_tab.addTab(tl_tab.newTab().setText("未使用"))
        tl_tab.addTab(tl_tab.newTab().setText("已使用"))
        // TabLayout selects the first added tab by itself, so an extra of 0 or below keeps unused.
        // Any value of 1 or above, for example 5, is clamped to 1 and selects used.
        tl_tab.getTabAt(intent.getIntExtra("selectPosition", 0).coerceIn(0, 1))?.select()
        // Loads the tab chosen just above.
        couponList()
    }

    override fun setListener() {
        TitleBarManager.backListener(toolbar) { finish() }
        tl_tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Only a real change reloads; tapping the current tab again does nothing.
            override fun onTabSelected(tab: TabLayout.Tab?) = couponList()
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        adapter.setOnItemChildClickListener { _, _, position ->
            startActivity(Intent(this, MyCouponDetailActivity::class.java).putExtra("type", 0).putExtra("couponCode", adapter.data[position].code))
        }
    }

    private fun couponList() {
        // Position 0 or 1 becomes "0" or "1" for the used flag.
        viewModel.myCouponList(tl_tab.selectedTabPosition.toString()).observe(this, Observer {
            if (it != null && it.success()) {
                adapter.setNewData(it.data().list.toMutableList())
                tv_empty.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
            } else it?.message()?.let { s -> ToastUtils.showToast(s) }
        })
    }
}
