/*
 * Shows notifications. init attaches the adapter and observes HomeViewModel.notificationList once,
 * replacing the list data on success.
 */
package com.company.xiaojiuwo.ui.news.view.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.home.viewmodel.HomeViewModel
import com.company.xiaojiuwo.ui.news.adapter.NotificationAdapter
import com.ralrotec.base.manager.RecyclerViewStatusManager
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import kotlinx.android.synthetic.main.activity_news.*

/**
 * 消息通知
 */
class NewsActivity : BaseActivity() {
    private val viewModel by lazy { HomeViewModel() }
    private val adapter by lazy { NotificationAdapter() }

    override fun setContentView(): Int = R.layout.activity_news

    override fun init() {
        rc_news.layoutManager = LinearLayoutManager(this)
        rc_news.adapter = adapter
        viewModel.notificationList().observe(this) {
            if (it != null && it.success()) adapter.setNewData(it.data().notificationList)
            // This check runs on every emission, success or not. A failed first load and an empty
            // list both show the no-messages state, while a failure after data was shown leaves
            // the old list in place.
            if (adapter.data.isEmpty()) RecyclerViewStatusManager.showEmpty(this, adapter, "暂无消息")
        }
    }

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(toolbar) { finish() }
    }
}
