/*
 * Lists the user's gift cards. init only wires up the RecyclerView. Every onResume shows the
 * loading state and requests the list again, then fills the adapter on success or shows the
 * failure state otherwise. Tapping a row's check-detail view opens the gift card detail page with
 * that card's order id, state, sender and id.
 */
package com.company.xiaojiuwo.ui.mygiftcard.view.activity

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.ui.mygiftcard.adapter.MyGiftAdapter
import com.company.xiaojiuwo.ui.mygiftcard.entity.request.MyGiftCardListBean
import com.company.xiaojiuwo.ui.mygiftcard.viewmodel.MyGiftCardViewModel
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.base.widget.EmptyView
import com.ralrotec.common.manager.TitleBarManager
import kotlinx.android.synthetic.main.activity_common_list.*

/**
 * 我的礼品卡：查看详情进入礼品卡详情
 */
class MyGiftCardListActivity : BaseActivity() {
    private val viewModel by lazy { MyGiftCardViewModel() }
    private val adapter by lazy { MyGiftAdapter() }

    override fun setContentView(): Int = R.layout.activity_common_list

    override fun init() {
        toolbar.setTitle("我的礼品卡")
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter
    }

    // 从详情返回时礼品卡状态可能已变（生成提货码、转赠），每次回到页面都重新加载
    override fun onResume() {
        super.onResume()
        loading(rv_list)
        // The default bean asks for page 1 with 20 cards, and no later page is requested, so at
        // most 20 are shown. Each resume observes a new LiveData tied to this activity.
        viewModel.giftCardList(MyGiftCardListBean()).observe(this, Observer {
            if (it != null && it.success()) {
                loadingSuccess(rv_list)
                adapter.setNewData(it.data().list)
                adapter.setEmptyView(EmptyView(this).setImage(R.mipmap.image_empty).setEmptyText("暂无礼品卡"))
            } else {
                loadingFail(rv_list, it?.message())
            }
        })
    }

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(toolbar) { finish() }
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tv_check_detail) adapter.data[position].run {
                RouterManager.routerToMyGiftCardDetailActivity(this@MyGiftCardListActivity, orderId, state, sendCardName, id)
            }
        }
    }
}
