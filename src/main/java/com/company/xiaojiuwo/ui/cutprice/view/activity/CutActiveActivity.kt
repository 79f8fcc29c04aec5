/*
 * Lists bargain activities, loaded once in init through a CutPriceViewModel created on the spot.
 * tv_empty shows only when a successful load returns no rows, and failures with a message are
 * toasted. Tapping a row routes to the bargain detail screen with an empty order id, the row's
 * activityId and skuId, and the current user id.
 */
package com.company.xiaojiuwo.ui.cutprice.view.activity

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.ui.cutprice.adapter.CutActiveAdapter
import com.company.xiaojiuwo.ui.cutprice.viewmodel.CutPriceViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import kotlinx.android.synthetic.main.activity_trade_list.*

/**
 * 砍价活动列表：点击进入砍价详情
 */
class CutActiveActivity : BaseActivity() {

    private val adapter = CutActiveAdapter()

    override fun setContentView(): Int = R.layout.activity_trade_list

    override fun init() {
        toolbar.setTitle("砍价活动")
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter
        // The view model is not kept; only the returned LiveData is observed with this activity's
        // lifecycle.
        CutPriceViewModel().cutActiveList().observe(this, Observer {
            if (it != null && it.success()) {
                adapter.setNewData(it.data().datas.toMutableList())
                tv_empty.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
            } else it?.message()?.let { s -> ToastUtils.showToast(s) }
        })
    }

    override fun setListener() {
        TitleBarManager.backListener(toolbar) { finish() }
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            RouterManager.routerToCutActiveChangeDetailActivity(this, "", item.activityId, item.skuId, UserInfoManager.getUserId())
        }
    }
}
