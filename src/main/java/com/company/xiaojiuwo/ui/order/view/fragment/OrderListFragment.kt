/*
 * Shows one paged order list for the state and orderType passed in its arguments. Each onResume
 * and each pull-to-refresh reloads page 0, and load-more asks for pageNo + 1. pageNo only advances
 * when a page arrives successfully. Item taps open order detail. Child taps go to
 * OrderListItemChildClickListener, whose confirm actions call cancelOrder, deleteOrder or
 * commitReturn here; each of these reloads page 0 on success.
 */
package com.company.xiaojiuwo.ui.order.view.fragment

import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.ui.order.adapter.OrderAdapter
import com.company.xiaojiuwo.ui.order.entity.request.OrderIdBean
import com.company.xiaojiuwo.ui.order.entity.request.OrderListBean
import com.company.xiaojiuwo.ui.order.viewmodel.OrderViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.network.response.BaseResponse
import com.ralrotec.base.view.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_order_list.*

/**
 * 订单列表（按订单状态分页）；orderType "20" 为砍价订单
 */
class OrderListFragment : BaseFragment() {

    private val viewModel = OrderViewModel()
    private val adapter = OrderAdapter()
    // The last page loaded successfully, counting from zero. A failed load-more leaves it
    // unchanged, so the next attempt asks for the same page again.
    private var pageNo = 0

    fun getAdapter(): OrderAdapter? = adapter

    override fun setContentView(): Int = R.layout.fragment_order_list

    override fun init() {
        rc_order.layoutManager = LinearLayoutManager(requireContext())
        rc_order.adapter = adapter
    }

    override fun setListener() {
        adapter.setOnItemChildClickListener(OrderListItemChildClickListener(this))
        adapter.setOnItemClickListener { _, _, position -> RouterManager.routerToOrderDetailActivity(requireActivity(), adapter.data[position].orderId) }
        refresh.setOnRefreshListener { orderList(0) }
        refresh.setOnLoadMoreListener { orderList(pageNo + 1) }
    }

    override fun onResume() {
        super.onResume()
        orderList(0)
    }

    private fun orderList(page: Int) {
        val args = arguments
        // Missing arguments fall back to empty strings, and the page size is always 10.
        viewModel.orderList(OrderListBean(args?.getString("state") ?: "", page, 10, args?.getString("orderType") ?: ""))
            .observe(viewLifecycleOwner, Observer {
                // Both indicators are stopped, whichever request this was, before the result is
                // checked.
                refresh.finishRefresh()
                refresh.finishLoadMore()
                if (it == null || !it.success()) {
                    it?.message()?.let { s -> ToastUtils.showToast(s) }
                    return@Observer
                }
                pageNo = page
                if (page == 0) adapter.setNewData(it.data().list.toMutableList()) else adapter.addData(it.data().list)
                // Example: with totalPage 3, loading page 2 gives 3 >= 3 and turns off load-more.
                // An empty result with totalPage 0 turns it off already at page 0.
                if (page + 1 >= it.data().totalPage) refresh.finishLoadMoreWithNoMoreData() else refresh.resetNoMoreData()
            })
    }

    // position indexes the adapter's data as it stands when the confirm is tapped.
    fun deleteOrder(position: Int) = orderAction(viewModel.deleteOrder(OrderIdBean(adapter.data[position].orderId)))

    fun cancelOrder(position: Int) = orderAction(viewModel.cancelOrder(OrderIdBean(adapter.data[position].orderId)))

    fun commitReturn(position: Int) = orderAction(viewModel.commitReturn(OrderIdBean(adapter.data[position].orderId)))

    /** 订单操作后提示并刷新列表 */
    private fun orderAction(liveData: LiveData<BaseResponse<Any>>) {
        loading(true)
        liveData.observe(viewLifecycleOwner, Observer {
            finishLoading()
            it?.message()?.let { s -> ToastUtils.showToast(s) }
            if (it != null && it.success()) orderList(0)
        })
    }

    companion object {
        fun newInstance(state: String, orderType: String) =
            OrderListFragment().apply { arguments = bundleOf("state" to state, "orderType" to orderType) }
    }
}
