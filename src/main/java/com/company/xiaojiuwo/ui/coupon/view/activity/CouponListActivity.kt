/*
 * Claim center. It loads the claimable coupons in init and reloads the full list after each
 * successful claim, so the remaining counts always come from the server. Claims start from the
 * row's action button and send that row's activityId. Failures carrying a message are toasted.
 * tv_empty is toggled only after a successful load, so a failed load leaves it as it was.
 */
package com.company.xiaojiuwo.ui.coupon.view.activity

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.coupon.adapter.CouponAdapter
import com.company.xiaojiuwo.ui.coupon.entity.request.CouponACquireBean
import com.company.xiaojiuwo.ui.coupon.viewmodel.CouponViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import kotlinx.android.synthetic.main.activity_trade_list.*

/**
 * 领券中心：可领取的优惠券
 */
class CouponListActivity : BaseActivity() {

    private val viewModel by lazy { CouponViewModel() }
    // Not in mine mode, so rows show counts and a claim action.
    private val adapter = CouponAdapter(false)

    override fun setContentView(): Int = R.layout.activity_trade_list

    override fun init() {
        toolbar.setTitle("领券中心")
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter
        couponList()
    }

    // Does not call super.setListener.
    override fun setListener() {
        TitleBarManager.backListener(toolbar) { finish() }
        adapter.setOnItemChildClickListener { _, _, position ->
            viewModel.couponAcquire(CouponACquireBean(adapter.data[position].activityId)).observe(this, Observer {
                if (it != null && it.success()) {
                    ToastUtils.showToast("领取成功")
                    couponList()
                } else it?.message()?.let { s -> ToastUtils.showToast(s) }
            })
        }
    }

    private fun couponList() {
        viewModel.couponList().observe(this, Observer {
            if (it != null && it.success()) {
                // toMutableList copies the response list into the mutable list the adapter keeps.
                adapter.setNewData(it.data().list.toMutableList())
                tv_empty.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
            } else it?.message()?.let { s -> ToastUtils.showToast(s) }
        })
    }
}
