/*
 * Shows a paged grid of commodities for one activity, with pull-to-refresh, load-more, a cart
 * badge and add-to-cart. init sets up the grid and requests page 1, and setListener wires refresh
 * and load-more to the same getActiveZone call. The fields page and totalPage are shared between
 * the listeners and the response callback, which fills the adapter and stops the refresh
 * indicators.
 */
package com.company.xiaojiuwo.ui.activeZone.view.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.CommonRequestManager
import com.company.xiaojiuwo.common.manager.LiveDataManager
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.ui.activeZone.adapter.ActiveZoneCommodityAdapter
import com.company.xiaojiuwo.ui.activeZone.entity.request.ActiveZoneBean
import com.company.xiaojiuwo.ui.activeZone.viewmodel.ActiveZoneViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager

class ActiveZoneActivity : BaseActivity() {
    /**
     * Last page requested; load-more raises it before asking, and a failed later page lowers it
     * again.
     */
    private var page = 1
    /**
     * Set only from a successful response, so before the first success any load-more stops with
     * "no more data" because 0 <= page.
     */
    private var totalPage = 0
    private val viewModel by lazy { ActiveZoneViewModel() }
    private val adapter by lazy { ActiveZoneCommodityAdapter() }
    /**
     * Stays empty when the extra is missing, and the request is then sent with an empty id.
     */
    private var activeId = ""
    override fun setContentView(): Int = R.layout.activity_active_zone

    override fun init() {
        intent.getStringExtra("activeId")?.let {
            activeId = it
        }
        findViewById<RecyclerView>(R.id.rc_new_person).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rc_new_person).adapter = adapter
        shoppingCarCountObserve()
        // The content stays in its loading state until the first response callback calls
        // loadingSuccess.
        loading(findViewById(R.id.ll_content))
        getActiveZone(activeId, page)

    }

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(findViewById(R.id.toolbar)) {
            finish()
        }
        findViewById<ImageView>(R.id.iv_go_to_shopping_car).setOnClickListener {
            RouterManager.routerToShoppingCarFragment(this)
            finish()
        }
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            // Resetting to 1 makes the response replace the adapter data instead of appending to
            // it.
            page = 1
            getActiveZone(activeId, page)
        }
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            // With totalPage 3: at page 3 loading stops, and at page 2 page 3 is requested.
            if (totalPage <= page) {
                findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
                return@setOnLoadMoreListener
            }
            page++
            getActiveZone(activeId, page)
        }
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].let {
                RouterManager.routerToProductDetailActivity(
                    this,
                    it.commodityId
                )
            }
        }

        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_add_to_shopping_car ->
                    if (!UserInfoManager.isLogin()) {
                        RouterManager.routerToLoginActivity(this)
                    } else {
                        CommonRequestManager.addToShoppingCar(
                            this,
                            adapter.data[position].commodityId
                        )
                    }
            }
        }
    }

    private fun shoppingCarCountObserve() {
        LiveDataManager.shoppingCarCount.observe({ this.lifecycle }) {
            // The badge is hidden for null, empty or "0"; any other text is shown as the count.
            if (!it.isNullOrEmpty() && it != "0") {
                findViewById<TextView>(R.id.tv_shop_num).text = it
                findViewById<TextView>(R.id.tv_shop_num).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_shop_num).visibility = View.GONE
            }
        }
    }

    private fun getActiveZone(activeId: String, page: Int) {
        // Each call adds a new observer on the returned data. Inside the callback, page is this
        // parameter, while this.page is the field.
        viewModel.activeZone(ActiveZoneBean(currentPage = page, activityId = activeId))
            .observe({ this.lifecycle }) { response ->
                try {
                    if (response != null && response.success()) {
                        // The response's count is treated as the total number of pages.
                        totalPage = response.data().count
                        Glide.with(this)
                            .load("http://shop.example${response.data().activityPhoto}")
                            .into(findViewById<ImageView>(R.id.iv_icon))
                        // Page 1 replaces the list and later pages are appended.
                        if (page == 1) {
                            adapter.setNewData(response.data().commodityList)
                        } else
                            adapter.addData(response.data().commodityList)
                    } else if (page > 1) {
                        // A failed later page is asked for again by the next load-more.
                        this.page--
                    }
                } catch (e: Exception) {
                    // Exceptions are only logged, so the finish calls below still run.
                    e.printStackTrace()
                }
                // Both indicators are finished whichever action started the request, so neither
                // stays spinning.
                findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
                findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                loadingSuccess(findViewById(R.id.ll_content))
            }
    }
}
