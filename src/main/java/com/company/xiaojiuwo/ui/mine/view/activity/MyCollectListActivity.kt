/*
 * Shows the user's saved products in a list. init shows the loading state and asks MineViewModel
 * for the collection. On a successful response it fills the adapter and installs an empty view. On
 * a null or failed response it shows the failure state with the server message. setListener sends
 * item taps to product detail and cart-icon taps to the add-to-cart request, both keyed by the
 * tapped row's commodityId.
 */
package com.company.xiaojiuwo.ui.mine.view.activity

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.CommonRequestManager
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.ui.mine.adapter.MyCollectAdapter
import com.company.xiaojiuwo.ui.mine.viewmodel.MineViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.base.widget.EmptyView
import com.ralrotec.common.manager.TitleBarManager
import kotlinx.android.synthetic.main.activity_common_list.*

/**
 * 我的收藏：点商品看详情，点购物车图标加入购物车
 */
class MyCollectListActivity : BaseActivity() {
    private val viewModel by lazy { MineViewModel() }
    private val adapter by lazy { MyCollectAdapter() }

    override fun setContentView(): Int = R.layout.activity_common_list

    override fun init() {
        toolbar.setTitle("我的收藏")
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter
        loading(rv_list)
        viewModel.collectList().observe(this, Observer {
            // A null value and an unsuccessful one both go to the failure branch, and
            // it?.message() then passes null when nothing arrived.
            if (it != null && it.success()) {
                loadingSuccess(rv_list)
                adapter.setNewData(it.data().list)
                // When the list is empty, this view is what the adapter shows in place of rows.
                adapter.setEmptyView(EmptyView(this).setImage(R.mipmap.image_empty).setEmptyText("暂无收藏"))
            } else {
                loadingFail(rv_list, it?.message())
            }
        })
    }

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(toolbar) { finish() }
        adapter.setOnItemClickListener { _, _, position ->
            RouterManager.routerToProductDetailActivity(this, adapter.data[position].commodityId)
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_add_car) CommonRequestManager.addToShoppingCar(this, adapter.data[position].commodityId)
        }
    }
}
