package com.company.xiaojiuwo.ui.invite.view.activity

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.invite.adapter.MyInventAdapter
import com.company.xiaojiuwo.ui.invite.viewmodel.InviteViewModel
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.base.widget.EmptyView
import com.ralrotec.common.manager.TitleBarManager
import kotlinx.android.synthetic.main.activity_common_list.*

/**
 * 我邀请的用户
 */
class MyInventListActivity : BaseActivity() {
    // The single adapter for rv_list; setNewData on success replaces its contents.
    private val adapter by lazy { MyInventAdapter() }

    override fun setContentView(): Int = R.layout.activity_common_list

    override fun init() {
        toolbar.setTitle("我的邀请")
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter
        // Puts rv_list into the loading state before the request; loadingSuccess or loadingFail
        // ends it.
        loading(rv_list)
        // The observer is bound to this activity's lifecycle, even though the view model object is
        // shared.
        InviteViewModel.myInventList().observe(this, Observer {
            if (it != null && it.success()) {
                loadingSuccess(rv_list)
                adapter.setNewData(it.data().userList)
                // The empty view is attached only after a success, so "暂未邀请好友" shows only when the
                // returned list is empty, not while loading or after a failure.
                adapter.setEmptyView(EmptyView(this).setImage(R.mipmap.image_empty).setEmptyText("暂未邀请好友"))
            } else {
                // A null response also lands here, and then passes a null message.
                loadingFail(rv_list, it?.message())
            }
        })
    }

    override fun setListener() {
        super.setListener()
        // The toolbar's back action closes this screen.
        TitleBarManager.backListener(toolbar) { finish() }
    }
}
