/*
 * Shows one pub activity. init puts ll_content into a loading state and asks WineHouseViewModel
 * for the detail of the id in the intent. On success it fills in the name and time and ends
 * loading; otherwise it passes the message to loadingFail.
 */
package com.company.xiaojiuwo.ui.winehouse.view.activity

import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.winehouse.entity.request.PubsActivityBean
import com.company.xiaojiuwo.ui.winehouse.viewmodel.WineHouseViewModel
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import kotlinx.android.synthetic.main.activity_wine_house_detail.*

/**
 * 酒馆活动详情
 */
class WineHouseDetailActivity : BaseActivity() {
    // Built directly, not through a ViewModelProvider, so it belongs to this activity instance
    // only.
    private val viewModel by lazy { WineHouseViewModel() }

    override fun setContentView(): Int = R.layout.activity_wine_house_detail

    override fun init() {
        loading(ll_content)
        // Without an id extra, the request is still sent with an empty id.
        viewModel.findPubsActivityDetail(PubsActivityBean(intent.getStringExtra("pubsActivityId") ?: "")).observe(this) {
            if (it != null && it.success()) {
                tv_name.text = it.data().name
                tv_time.text = it.data().time
                loadingSuccess(ll_content)
            } else loadingFail(ll_content, it?.message())
        }
    }

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(toolbar) { finish() }
    }
}
