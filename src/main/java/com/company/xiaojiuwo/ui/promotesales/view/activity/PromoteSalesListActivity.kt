/*
 * Loads the promotion list once in init, shows it with an empty-state label, and opens the
 * promotion product detail for a tapped item.
 */
package com.company.xiaojiuwo.ui.promotesales.view.activity

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.ui.promotesales.adapter.PromoteSalesAdapter
import com.company.xiaojiuwo.ui.promotesales.viewmodel.PromoteSalesViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import kotlinx.android.synthetic.main.activity_trade_list.*

/**
 * 促销提醒列表：点击进入促销商品详情
 */
class PromoteSalesListActivity : BaseActivity() {

    private val adapter = PromoteSalesAdapter()

    override fun setContentView(): Int = R.layout.activity_trade_list

    override fun init() {
        toolbar.setTitle("促销提醒")
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter
        // Observed with the activity as owner; on failure only the server message is shown, and
        // the empty label keeps its current visibility.
        PromoteSalesViewModel().promoteSalesList().observe(this, Observer {
            if (it != null && it.success()) {
                adapter.setNewData(it.data().list.toMutableList())
                // The empty label is updated only after a successful load.
                tv_empty.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
            } else it?.message()?.let { s -> ToastUtils.showToast(s) }
        })
    }

    override fun setListener() {
        // The toolbar's back action simply finishes the activity.
        TitleBarManager.backListener(toolbar) { finish() }
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            // Sends both the commodityId and the whole tapped item to the detail route.
            RouterManager.routerToPromoteSalesProductDetailActivity(this, item.commodityId, item)
        }
    }
}
