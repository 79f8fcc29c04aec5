/*
 * Lists current flash-sale activities. init fetches the list once through FlashSaleViewModel,
 * fills FlashSaleAdapter and toggles the empty view. A row tap routes to the product detail screen
 * with that row's activity id and thumbnail.
 */
package com.company.xiaojiuwo.ui.flashsale.view.activity

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.ui.flashsale.adapter.FlashSaleAdapter
import com.company.xiaojiuwo.ui.flashsale.viewmodel.FlashSaleViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import kotlinx.android.synthetic.main.activity_trade_list.*

/**
 * 限时秒杀列表：点击进入商品详情抢购
 */
class FlashSaleActivity : BaseActivity() {

    private val viewModel by lazy { FlashSaleViewModel() }
    private val adapter = FlashSaleAdapter()

    override fun setContentView(): Int = R.layout.activity_trade_list

    override fun init() {
        toolbar.setTitle("限时秒杀")
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter
        // The observer is tied to this activity's lifecycle, so a response that arrives after the
        // screen is destroyed is not delivered.
        viewModel.flashSaleList().observe(this, Observer {
            if (it != null && it.success()) {
                adapter.setNewData(it.data().toMutableList())
                // This check runs after setNewData, so an empty but successful response shows
                // tv_empty. On failure the previous list stays and only a toast appears.
                tv_empty.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
            } else it?.message()?.let { s -> ToastUtils.showToast(s) }
        })
    }

    override fun setListener() {
        TitleBarManager.backListener(toolbar) { finish() }
        adapter.setOnItemClickListener { _, _, position -> RouterManager.routerToFlashSaleProductDetailActivity(this, adapter.data[position].activityId, adapter.data[position].commodityThumb) }
    }
}
