/*
 * Shows the user's group-buy orders with pull-to-refresh. onResume and each refresh reload the
 * whole list, and row taps open the order detail. Child clicks go to GroupOrderChildClickListener,
 * which can call back into cancelOrder or commitReturn.
 */
package com.company.xiaojiuwo.ui.groupbuyorder.view.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.ui.groupbuyorder.adapter.GroupOrderAdapter
import com.company.xiaojiuwo.ui.groupbuyorder.viewmodel.GroupOrderViewModel
import com.company.xiaojiuwo.ui.order.entity.request.OrderIdBean
import com.company.xiaojiuwo.ui.order.viewmodel.OrderViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.network.response.BaseResponse
import com.ralrotec.base.view.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_order_list.*

/**
 * 拼团订单列表
 */
class GroupOrderListFragment : BaseFragment() {

    private val viewModel = GroupOrderViewModel()
    private val orderViewModel = OrderViewModel()
    val adapter = GroupOrderAdapter()

    override fun setContentView(): Int = R.layout.fragment_order_list

    override fun init() {
        rc_order.layoutManager = LinearLayoutManager(requireContext())
        rc_order.adapter = adapter
        // The list call takes no page number, so load-more is turned off and only pull-to-refresh
        // is used.
        refresh.setEnableLoadMore(false)
    }

    override fun setListener() {
        adapter.setOnItemChildClickListener(GroupOrderChildClickListener(this))
        adapter.setOnItemClickListener { _, _, position -> RouterManager.routerToGroupOrderDetailActivity(requireActivity(), adapter.data[position].orderId, false) }
        refresh.setOnRefreshListener { orderList() }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here keeps the list current after the user returns from another screen.
        orderList()
    }

    private fun orderList() {
        // Each call observes a new LiveData on viewLifecycleOwner, so the observer is dropped when
        // the view is destroyed.
        viewModel.groupBuyingOrderList().observe(viewLifecycleOwner, Observer {
            refresh.finishRefresh()
            if (it != null && it.success()) adapter.setNewData(it.data().list.toMutableList())
            else it?.message()?.let { s -> ToastUtils.showToast(s) }
        })
    }

    // Reads the order id at position from the current adapter data, so position must refer to the
    // list as it is now.
    fun cancelOrder(position: Int) = orderAction(orderViewModel.cancelOrder(OrderIdBean(adapter.data[position].orderId)))

    fun commitReturn(position: Int) = orderAction(orderViewModel.commitReturn(OrderIdBean(adapter.data[position].orderId)))

    // Shared by cancelOrder and commitReturn: it shows loading, then on reply hides it, toasts any
    // server message, and reloads the list.
    private fun orderAction(liveData: LiveData<BaseResponse<Any>>) {
        loading(true)
        liveData.observe(viewLifecycleOwner, Observer {
            finishLoading()
            // The message is shown on success and on failure; only success reloads the list.
            it?.message()?.let { s -> ToastUtils.showToast(s) }
            if (it != null && it.success()) orderList()
        })
    }
}
