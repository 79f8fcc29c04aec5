/*
 * Shows the pickup stores for a flash-sale order. The saved city id from DataSaveManager selects
 * the stores through SelectShopViewModel, and the store whose deptId matches the intent extra is
 * moved to the top.
 */
package com.company.xiaojiuwo.ui.flashsale.view.activity

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.DataSaveManager
import com.company.xiaojiuwo.config.Constant
import com.company.xiaojiuwo.ui.selectshop.adapter.ShopAdapter
import com.company.xiaojiuwo.ui.selectshop.entity.request.ShopListBean
import com.company.xiaojiuwo.ui.selectshop.viewmodel.SelectShopViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import kotlinx.android.synthetic.main.activity_trade_list.*

/**
 * 秒杀自提门店：当前城市的门店，extra deptId 所指的当前门店排在最前
 */
class FlashSaleShopListActivity : BaseActivity() {

    private val adapter = ShopAdapter()

    override fun setContentView(): Int = R.layout.activity_trade_list

    override fun init() {
        toolbar.setTitle("自提门店")
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter
        // May be null when the extra is absent; then no store matches and the order stays as
        // returned.
        val deptId = intent.getStringExtra("deptId")
        SelectShopViewModel().shopList(ShopListBean(DataSaveManager.getString(Constant.KEY_CITY_ID).toString())).observe(this, Observer {
            if (it != null && it.success()) {
                // sortedByDescending on a Boolean puts matches first and is stable. For stores A,
                // B, C with B's deptId passed in, the order becomes B, A, C.
                adapter.setNewData(it.data().shopList.sortedByDescending { shop -> shop.deptId == deptId }.toMutableList())
                tv_empty.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
            } else it?.message()?.let { s -> ToastUtils.showToast(s) }
        })
    }

    override fun setListener() {
        TitleBarManager.backListener(toolbar) { finish() }
    }
}
