/*
 * Shows a shop's group-buy screen with a banner image, a horizontal list of running group-buy
 * instances with per-second countdowns, and a vertical paged list of group-buy activities. On
 * every resume it first asks the server whether the current shop may use the activity. If so, it
 * loads all data through initData; otherwise hint shows a dialog that finishes the screen on
 * confirm, and the data is still loaded behind the dialog. Load-more requests further pages until
 * page reaches the totalPage from the last response, and the countdown started after the instance
 * list arrives is disposed in onPause.
 */
package com.company.xiaojiuwo.ui.groupbuy.view.activity

import android.content.Intent
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.ShopInfoManager
import com.company.xiaojiuwo.ui.groupbuy.adapter.GroupBuyAdapter
import com.company.xiaojiuwo.ui.groupbuy.adapter.GroupBuyTopAdapter
import com.company.xiaojiuwo.ui.groupbuy.entity.request.GroupBuyBean
import com.company.xiaojiuwo.ui.groupbuy.entity.request.GroupBuyInstanceBean
import com.company.xiaojiuwo.ui.groupbuy.viewmodel.GroupBuyViewModel
import com.company.xiaojiuwo.ui.home.entity.request.BannerBean
import com.company.xiaojiuwo.ui.home.entity.request.ShopCanUseActivityBean
import com.company.xiaojiuwo.ui.home.viewmodel.HomeViewModel
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import com.ralrotec.common.view.dialog.CommonDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_group_buy.*

class GroupBuyingActivity : BaseActivity() {
    // Page index of the vertical list; it is reset to 0 by initData and by the refresh listener.
    private var page = 0
    // Taken from the last groupBuy response and compared with page before loading more.
    private var totalPage = 0
    private val viewModel by lazy { GroupBuyViewModel() }
    private val homeViewModel by lazy { HomeViewModel() }
    private val groupBuyTopAdapter by lazy { GroupBuyTopAdapter() }
    private val groupBuyAdapter by lazy { GroupBuyAdapter() }
    // Kept as a field because the scroll listener reads itemCount and the first visible position
    // from this same manager.
    private var linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    // Set once a countdown has started, so onPause only touches subscribe after it was assigned;
    // reading an unassigned lateinit throws.
    private var isOpenTime = false
    lateinit var subscribe: Disposable

    override fun init() {
        // Turns off pull-down refresh, so the user gesture drives only load-more.
        refresh.setEnableRefresh(false)
        rv_shop_type.layoutManager = linearLayoutManager
        rv_shop_type.adapter = groupBuyTopAdapter
        rv_shop.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_shop.adapter = groupBuyAdapter
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so eligibility, all lists and the countdown are
        // reloaded each time.
        getShopCanUsedActivity()
    }

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(toolbar) {
            finish()
        }
        refresh.setOnRefreshListener {
            page = 0
            bannerInfo()
            groupBuy(page)
            groupBuyInstance()
        }
        refresh.setOnLoadMoreListener {
            // With totalPage 3, starting from page 0, the listener requests pages 1, 2 and 3
            // before it reports no more data.
            if (page >= totalPage) {
                refresh.finishLoadMoreWithNoMoreData()
            } else {
                page++
                groupBuy(page)
            }
        }
        groupBuyTopAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // Opens the pay screen with type 1 and the tapped instance's instanceId.
                R.id.tv_go_pay -> startActivity(Intent(this, GroupBuyPayActivity::class.java)
                    .putExtra("type", 1)
                    .putExtra("id", groupBuyTopAdapter.data[position].instanceId))
            }
        }
        groupBuyAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(Intent(this, GroupBuyDetailActivity::class.java)
                .putExtra("activityId", groupBuyAdapter.data[position].activityId))
        }
        // Page indicator for the horizontal list, three items per page
        rv_shop_type.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Worked example: 7 items give remainder 1, so totalPage is 3. A first visible
                // position of 3 gives index 4, so the label shows "2/3".
                val size = linearLayoutManager.itemCount
                val firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                // This local totalPage shadows the activity field, which therefore stays unchanged
                // here.
                var totalPage = 0
                val sizeRemainder = size % 3
                totalPage = if (sizeRemainder != 0) {
                    size / 3 + 1
                } else {
                    size / 3
                }
                // findFirstVisibleItemPosition returns -1 when nothing is visible, which makes
                // index 0 and the label "0/0".
                var index = firstItemPosition + 1
                var currentPage = 0
                val indexRemainder = index % 3
                currentPage = if (indexRemainder != 0) {
                    index / 3 + 1
                } else {
                    index / 3
                }
                tv_count.text = "$currentPage/$totalPage"
            }

        })
    }

    private fun initData() {
        bannerInfo()
        page = 0
        // Clears any earlier no-more-data state so that load-more works again after a reload.
        refresh.resetNoMoreData()
        nested_scroll_view.smoothScrollTo(0, 0)
        // This loading state is ended in the groupBuy observer.
        content_layout.loading()
        groupBuy(page)
        groupBuyInstance()
    }

    /**
     * 团购活动中的活动
     */
    private fun groupBuyInstance() {
        // Each item's residueTime is recomputed from its end date before the list is shown.
        viewModel.groupBuyInstance(GroupBuyInstanceBean(ShopInfoManager.shopId, "", 0, 10)).observe(this, Observer {
            try {
                if (it != null && it.success()) {
                    // Checks the page field, not a parameter. Both this observer and groupBuy hide
                    // the same ll_group_buying container when their first page is empty.
                    if (0 == page && it.data().list.isEmpty()) {
                        ll_group_buying.visibility = View.GONE
                    } else {
                        ll_group_buying.visibility = View.VISIBLE
                        it.data().list.forEach {
                            // Sets the remaining time in milliseconds; an end date one hour ahead
                            // gives about 3,600,000. A date that fails to parse throws into the
                            // catch below, and the adapter is left unchanged.
                            it.residueTime =
                                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(it.instanceEndDate)!!.time - System.currentTimeMillis()
                        }
                        groupBuyTopAdapter.setNewData(it.data().list)
                        // Starts the countdown only after the adapter holds the freshly computed
                        // times.
                        setResidueTime()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * 拼团活动
     */
    private fun groupBuy(page_: Int) {
        // The observer uses the page_ it requested, not the field, to choose between replacing and
        // appending.
        viewModel.groupBuy(GroupBuyBean(ShopInfoManager.shopId, "1", page_, 10)).observe(this, Observer {
            try {
                if (it != null && it.success()) {
                    totalPage = it.data().totalPage
                    if (0 == page_ && it.data().list.isEmpty()) {
                        ll_group_buying.visibility = View.GONE
                    } else if (page_ == 0) {
                        groupBuyAdapter.setNewData(it.data().list)
                    } else {
                        groupBuyAdapter.addData(it.data().list)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Runs after every response, whether it succeeded or not, ending both refresh
            // animations and the loading state set in initData.
            refresh.finishLoadMore()
            refresh.finishRefresh()
            content_layout.loadingSuccess()
        })
    }

    /**
     * 获取banner图
     */
    private fun bannerInfo() {
        homeViewModel.bannerList(BannerBean("7")).observe(this, Observer {
            try {
                // Only the first banner is shown, and its picture path is appended to a fixed
                // host.
                if (it != null && it.success() && it.data().bannerList.isNotEmpty()) {
                    Glide.with(this)
                        .load("http://shop.example${it.data().bannerList[0].bannerPicture}")
                        .into(iv_top)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }


    private fun setResidueTime() {
        isOpenTime = true
        // Ticks every second on the main thread. It subtracts 1000 from each positive residueTime
        // and redraws the whole list, so 1500 becomes 500 and then -500, then stops.
        subscribe = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                groupBuyTopAdapter.data.forEach {
                    if (it.residueTime > 0) {
                        it.residueTime = it.residueTime - 1000
                    }
                }
                groupBuyTopAdapter.notifyDataSetChanged()
            }
    }

    override fun onPause() {
        super.onPause()
        if (isOpenTime) {
            // Stops the ticking while the screen is hidden; onResume reloads the data and starts a
            // new countdown.
            subscribe.dispose()
        }
    }

    private fun getShopCanUsedActivity() {
        content_layout.loading()
        homeViewModel.getShopCanUsedActivity(ShopCanUseActivityBean()).observe(this, Observer {
            try {
                if (it != null && it.success()) {
                    // A true get3() on the response data means the shop takes part. A failed
                    // response or an exception leads to hint.
                    if (it.data().get3()) {
                        initData()
                    } else {
                        hint()
                    }
                } else hint()
            } catch (e: Exception) {
                e.printStackTrace()
                hint()
            }
        })
    }

    private fun hint() {
        // The dialog's confirm handler closes the activity.
        CommonDialog.start(this, "提示", "本门店暂不参加此活动，请切换至其他门店购买", "确定", "", true, false,
            View.OnClickListener {
                finish()
            }, null)
        // Data is still loaded, so the page fills in behind the dialog.
        initData()
    }

    override fun setContentView(): Int {
        return R.layout.activity_group_buy
    }
}
