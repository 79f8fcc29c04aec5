/*
 * Lists the users who became VIP members through my invites. It follows the same flow as the plain
 * invite list, but reads getVipInventList and its list field. One request is made in init, and its
 * result switches rv_list out of the loading state.
 */
package com.company.xiaojiuwo.ui.invite.view.activity

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.invite.adapter.MyVipInventAdapter
import com.company.xiaojiuwo.ui.invite.viewmodel.InviteViewModel
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.base.widget.EmptyView
import com.ralrotec.common.manager.TitleBarManager
import kotlinx.android.synthetic.main.activity_common_list.*

/**
 * 经我邀请开通会员的用户
 */
class MyVipInventListActivity : BaseActivity() {
    // The single adapter for rv_list; its contents are replaced on each success.
    private val adapter by lazy { MyVipInventAdapter() }

    override fun setContentView(): Int = R.layout.activity_common_list

    override fun init() {
        toolbar.setTitle("会员邀请")
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter
        // Puts rv_list into the loading state until loadingSuccess or loadingFail runs.
        loading(rv_list)
        InviteViewModel.getVipInventList().observe(this, Observer {
            if (it != null && it.success()) {
                loadingSuccess(rv_list)
                adapter.setNewData(it.data().list)
                // The empty view is set only after a success, so its text appears only when the
                // returned list is empty.
                adapter.setEmptyView(EmptyView(this).setImage(R.mipmap.image_empty).setEmptyText("暂无好友开通会员"))
            } else {
                // A null response also reaches this branch and passes a null message.
                loadingFail(rv_list, it?.message())
            }
        })
    }

    override fun setListener() {
        super.setListener()
        // The toolbar's back action finishes the activity.
        TitleBarManager.backListener(toolbar) { finish() }
    }
}
