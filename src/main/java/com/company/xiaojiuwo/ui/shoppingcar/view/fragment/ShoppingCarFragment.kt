/*
 * Cart tab. Every change goes through the same cycle: a request is observed, onChanged ends the
 * loading state, and on success refresh reloads the whole cart from the server instead of patching
 * rows in place. refresh fills the product list, the gift list, the empty view, the total and the
 * checkout count, and then asks for the cart badge count. Child-row actions arrive through helper
 * listeners that call the public methods here with a position into adapter.data.
 */
package com.company.xiaojiuwo.ui.shoppingcar.view.fragment

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.CommonRequestManager
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.ui.shoppingcar.adapter.ShoppingCarAdapter
import com.company.xiaojiuwo.ui.shoppingcar.adapter.ShoppingCarManzengTopAdapter
import com.company.xiaojiuwo.ui.shoppingcar.entity.request.ShoppingCarEditBean
import com.company.xiaojiuwo.ui.shoppingcar.entity.request.ShoppingCarIdBean
import com.company.xiaojiuwo.ui.shoppingcar.entity.response.CommodityX
import com.company.xiaojiuwo.ui.shoppingcar.helper.ShoppingCarDataHelper
import com.company.xiaojiuwo.ui.shoppingcar.viewmodel.ShoppingCarViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.network.response.BaseResponse
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.base.view.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_shopping_car.*

/**
 * 首页-购物车
 */
class ShoppingCarFragment : BaseFragment() {

    // Each method on it returns a new LiveData per request, and it is observed with the view
    // lifecycle.
    private val viewModel = ShoppingCarViewModel()
    // Public so that helper listeners can read rows by position from adapter.data.
    val adapter = ShoppingCarAdapter()
    // Shows the gifts of all free-gift promotions, flattened into one list.
    private val manzengAdapter = ShoppingCarManzengTopAdapter()

    override fun setContentView(): Int = R.layout.fragment_shopping_car

    override fun init() {
        rv_product.layoutManager = LinearLayoutManager(requireContext())
        rv_product.adapter = adapter
        rv_manzeng.layoutManager = LinearLayoutManager(requireContext())
        rv_manzeng.adapter = manzengAdapter
    }

    override fun setListener() {
        // Clicks on views that ShoppingCarAdapter registered with addOnClickListener go to this
        // handler, which receives the fragment.
        adapter.setOnItemChildClickListener(ShoppingCarItemChildClickListener(this))
        adapter.setOnItemClickListener { _, _, position -> RouterManager.routerToProductDetailActivity(requireActivity(), adapter.data[position].commodityId) }
        tv_to_pay.setOnClickListener {
            // At least one row must have isSelect() equal to "1" before checkout opens.
            if (adapter.data.none { it.isSelect() == "1" }) ToastUtils.showToast("请选择商品")
            else RouterManager.routerToSubmitOrderActivity(requireActivity(), 2)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up cart changes made on other screens.
        refresh()
    }

    /** 各页签切换只隐藏/显示，再次显示时重新加载 */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) refresh()
    }

    /** 购物车列表 */
    private fun refresh() {
        viewModel.shoppingCarList().observe(viewLifecycleOwner, Observer {
            // On a null or failed response the old list stays on screen. A message is shown only
            // if the response has one.
            if (it == null || !it.success()) {
                it?.message()?.let { s -> ToastUtils.showToast(s) }
                return@Observer
            }
            val data = it.data()
            // The list includes items inside free-gift promotions, so positions used by the child
            // listeners refer to this combined list.
            adapter.setNewData(ShoppingCarDataHelper.getAllPayProductList(data.commodity).toMutableList())
            manzengAdapter.setNewData(data.commodity.fullPresentList.flatMap { present -> present.giftList }.toMutableList())
            tv_empty.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
            tv_total_amount.text = "合计:¥${data.commodityTotal}"
            // Only selected rows are counted, and an empty promotion list is passed because their
            // items are already in adapter.data. For example, selected quantities "2" and "1" show
            // "结算(3)".
            tv_to_pay.text = "结算(${ShoppingCarDataHelper.getProductTotalCount(adapter.data.filter { c -> c.isSelect() == "1" }, listOf())})"
            // Requires the host activity to be a BaseActivity, because the cast fails otherwise.
            CommonRequestManager.getShoppingCarTotalCount(requireActivity() as BaseActivity)
        })
    }

    /** 修改数量：type "1" 加一，"2" 减一，其他按 commodityNumber 设定 */
    fun shoppingCarEdit(shoppingCartId: String, commoditySize: String, commodityNumber: String, type: String,
                        returnMoneyUserId: String, position: Int, isShowLoading: Boolean) {
        // Loading is optional here, but onChanged always calls finishLoading.
        if (isShowLoading) loading(true)
        viewModel.shoppingCarEdit(ShoppingCarEditBean(shoppingCartId, commoditySize, commodityNumber, type, returnMoneyUserId))
            .observe(viewLifecycleOwner, Observer { onChanged(it) })
    }

    /** 选中 "1" / 取消选中 "2" */
    fun isSelect(shoppingCartId: String, isSelect: String) {
        loading(true)
        viewModel.selectShoppingCar(ShoppingCarIdBean(shoppingCartId, isSelect)).observe(viewLifecycleOwner, Observer { onChanged(it) })
    }

    /** 删除 */
    fun deleteShoppingCar(position: Int) {
        loading(true)
        // The position must be valid in the current adapter.data, because the cart id is read from
        // it.
        viewModel.deleteShoppingCar(ShoppingCarIdBean(adapter.data[position].shoppingCartId)).observe(viewLifecycleOwner, Observer { onChanged(it) })
    }

    /** 冰镇数量：到商品详情中修改 */
    fun getProductDetailInfo(item: CommodityX) {
        RouterManager.routerToProductDetailActivity(requireActivity(), item.commodityId)
    }

    private fun onChanged(response: BaseResponse<Any>?) {
        finishLoading()
        // A successful response triggers a full refresh. A null response only ends the loading
        // state.
        if (response != null && response.success()) refresh() else response?.message()?.let { s -> ToastUtils.showToast(s) }
    }
}
