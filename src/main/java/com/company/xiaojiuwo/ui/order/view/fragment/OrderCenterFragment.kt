/*
 * Order hub page with two tab rows: tl_type picks normal, bargain or group orders, and tl_state
 * picks a status for normal orders. init fills both rows and shows the first list. Any tab
 * selection, and any value from LiveDataManager.orderType, goes through showOrders, which swaps
 * the child fragment in fl_order.
 */
package com.company.xiaojiuwo.ui.order.view.fragment

import androidx.lifecycle.Observer
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.LiveDataManager
import com.company.xiaojiuwo.ui.groupbuyorder.view.fragment.GroupOrderListFragment
import com.google.android.material.tabs.TabLayout
import com.ralrotec.base.view.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_order_center.*

/**
 * 首页-订单：订单类型 0 普通订单（按状态分页）、1 砍价订单、2 拼团订单
 */
class OrderCenterFragment : BaseFragment() {

    private val types = arrayOf("普通订单", "砍价订单", "拼团订单")
    /** 订单状态：名称 → 状态码（空为全部） */
    private val states = arrayOf("全部" to "", "待付款" to "1", "待发货" to "2", "待收货" to "3", "待评价" to "4", "已完成" to "5")

    override fun setContentView(): Int = R.layout.fragment_order_center

    override fun init() {
        types.forEach { tl_type.addTab(tl_type.newTab().setText(it)) }
        states.forEach { tl_state.addTab(tl_state.newTab().setText(it.first)) }
        showOrders()
    }

    override fun setListener() {
        val listener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) = showOrders()
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        }
        tl_type.addOnTabSelectedListener(listener)
        tl_state.addOnTabSelectedListener(listener)
        // A null type selects the first tab. Selecting a tab that is already selected fires only
        // onTabReselected, which does nothing.
        LiveDataManager.orderType.observe(viewLifecycleOwner, Observer { type ->
            tl_type.getTabAt(type ?: 0)?.select()
        })
    }

    /** 按所选类型与状态显示订单列表 */
    private fun showOrders() {
        val type = tl_type.selectedTabPosition
        tl_state.visibility = if (type == 0) android.view.View.VISIBLE else android.view.View.GONE
        // Type 1 lists bargain orders with orderType "20" and no state filter. For type 0,
        // selectedTabPosition is -1 when no status tab is selected, and coerceAtLeast(0) turns
        // that into index 0, the empty "all" state.
        val fragment = when (type) {
            1 -> OrderListFragment.newInstance("", "20")
            2 -> GroupOrderListFragment()
            else -> OrderListFragment.newInstance(states[tl_state.selectedTabPosition.coerceAtLeast(0)].second, "")
        }
        childFragmentManager.beginTransaction().replace(R.id.fl_order, fragment).commitAllowingStateLoss()
    }
}
