/*
 * Balance screen. It loads the balance once and a record list that the radio group switches.
 * Recharge records (type 0) load first, and picking rb_consume loads consumption records (type 1).
 * Each load sets the adapter's type together with its data.
 */
package com.company.xiaojiuwo.ui.mine.view.activity

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.mine.adapter.BalanceRecordAdapter
import com.company.xiaojiuwo.ui.mine.viewmodel.MineViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.base.widget.EmptyView
import com.ralrotec.common.manager.TitleBarManager
import kotlinx.android.synthetic.main.activity_balance.*

/**
 * 余额：当前余额与充值、消费明细
 */
class BalanceActivity : BaseActivity() {
    // One view model serves both the balance request and the record requests.
    private val viewModel by lazy { MineViewModel() }
    private val adapter by lazy { BalanceRecordAdapter() }

    override fun setContentView(): Int = R.layout.activity_balance

    override fun init() {
        rv_balance_record.layoutManager = LinearLayoutManager(this)
        rv_balance_record.adapter = adapter
        viewModel.balanceInfo().observe(this, Observer {
            // The balance is shown with two decimals; for example, 12.5 shows as "12.50". On
            // failure the text is left unchanged.
            if (it != null && it.success()) tv_balance.text = String.format("%.2f", it.data().balance)
        })
        // The screen opens on recharge records.
        getBalanceRecordList(0)
    }

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(toolbar) { finish() }
        // rb_consume maps to 1, and any other checked id maps to 0.
        rg_record_type.setOnCheckedChangeListener { _, checkedId ->
            getBalanceRecordList(if (checkedId == R.id.rb_consume) 1 else 0)
        }
    }

    /** type 0 充值记录，1 消费记录 */
    private fun getBalanceRecordList(type: Int) {
        loading(false)
        viewModel.balanceRecordList(type.toString()).observe(this, Observer {
            finishLoading()
            if (it != null && it.success()) {
                // type is set in the same callback as the data, so the rows always render for the
                // record type they came from.
                adapter.type = type
                adapter.setNewData(it.data().list)
                // The empty view is attached after a success, so "暂无记录" appears only for an empty
                // result.
                adapter.setEmptyView(EmptyView(this).setImage(R.mipmap.image_empty).setEmptyText("暂无记录"))
            } else {
                // A failure keeps the previous list; a missing message shows no toast.
                it?.message()?.let { message -> ToastUtils.showToast(message) }
            }
        })
    }
}
