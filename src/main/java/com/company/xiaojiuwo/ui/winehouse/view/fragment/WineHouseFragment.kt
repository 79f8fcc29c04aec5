/*
 * Shows a pub's activities under an optional carousel banner, plus a two-column, paged grid of
 * recommended products. A caller passes the pub id to refresh, which stores it and requests the
 * activity list and page one of recommendations from the view model. The pull-to-refresh and
 * load-more listeners reuse the stored id. Each request's LiveData result fills its adapter, and
 * both handlers end the refresh and load-more animations. The page and totalPage fields are shared
 * between the load-more listener and the recommendation handler, which updates totalPage from each
 * successful response.
 */
package com.company.xiaojiuwo.ui.winehouse.view.fragment

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.ui.product.adapter.ProductAdapter
import com.company.xiaojiuwo.ui.winehouse.adapter.WineHouseAdapter
import com.company.xiaojiuwo.ui.winehouse.adapter.WineHouseBannerAdapter
import com.company.xiaojiuwo.ui.winehouse.entity.request.PubsBean
import com.company.xiaojiuwo.ui.winehouse.entity.request.PubsRecommendBean
import com.company.xiaojiuwo.ui.winehouse.entity.response.Carousel
import com.company.xiaojiuwo.ui.winehouse.viewmodel.WineHouseViewModel
import com.ralrotec.base.manager.StatusBarManager
import com.ralrotec.base.view.fragment.BaseFragment
import com.youth.banner.listener.OnPageChangeListener
import com.company.xiaojiuwo.R
import kotlinx.android.synthetic.main.fragment_wine_house.*

class WineHouseFragment : BaseFragment() {

    // Stays 0 until a recommendation response arrives, so an earlier load-more sees page 1 >= 0
    // and reports no more data.
    private var totalPage: Int = 0
    private val wineHouseViewModel: WineHouseViewModel by lazy { WineHouseViewModel() }
    private val wineHouseAdapter: WineHouseAdapter by lazy { WineHouseAdapter() }
    private val recommendProductAdapter: ProductAdapter by lazy { ProductAdapter() }
    // The 1-based recommendation page last requested; the load-more listener compares it with
    // totalPage.
    private var page: Int = 1

    override fun setContentView(): Int = R.layout.fragment_wine_house

    // Set by refresh and reused by the pull-to-refresh and load-more listeners.
    private var pubsId: String = ""
    

    override fun init() {
        rc_wine_house.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rc_wine_house.adapter = wineHouseAdapter

        rc_recommend.layoutManager = GridLayoutManager(context, 2)
        rc_recommend.adapter = recommendProductAdapter
    }

    override fun initStatusBar() {
        StatusBarManager.setStatusBar(requireActivity(), R.color.transparent, false, false, true)
    }

    override fun setListener() {
        super.setListener()

        refresh.setOnRefreshListener {
            findPubsActivityList(pubsId)
            // Page is reset before the request so the handler sees page 1 and replaces the grid
            // instead of appending to it.
            page = 1
            findPubsRecommendCommList(pubsId, page)
        }

        refresh.setOnLoadMoreListener {
            // With totalPage 3, page 3 stops loading, while page 2 advances to 3 and appends that
            // page's products.
            if (page >= totalPage) refresh.finishLoadMoreWithNoMoreData() else {
                ++page
                findPubsRecommendCommList(pubsId, page)
            }
        }

        wineHouseAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.btn_join -> {
                    RouterManager.routerToWineHouseDetailActivity(requireActivity(), wineHouseAdapter.data[position].id)
                }
            }
        }

        recommendProductAdapter.setOnItemClickListener { _, _, position ->
            RouterManager.routerToProductDetailActivity(requireActivity(), recommendProductAdapter.data[position].commodityId)
        }
    }

    fun refresh(pubsId: String) {
        this.pubsId = pubsId
        findPubsActivityList(pubsId)
        page = 1
        findPubsRecommendCommList(pubsId, page)
    }

    private fun findPubsActivityList(pubsId: String) {
        // The view model returns a new LiveData on each call, observed with this fragment as
        // lifecycle owner.
        wineHouseViewModel.findPubsActivityList(PubsBean(pubsId = pubsId)).observe(this, Observer {
            try {
                if (it != null && it.success()) {
                    // The banner header is shown only when the carousel list has entries, and
                    // hidden otherwise.
                    if (it.data().carouselList.isNotEmpty()) {
                        initBanner(it.data().carouselList)
                        home_header.visibility = View.VISIBLE
                    } else {
                        home_header.visibility = View.GONE
                    }

                    wineHouseAdapter.setNewData(it.data().activityList)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Both indicators are finished because either the refresh or the load-more listener
            // may have started this request.
            refresh.finishRefresh()
            refresh.finishLoadMore()
        })
    }

    private fun initBanner(carouselList: MutableList<Carousel>) {
        val adapter = WineHouseBannerAdapter(carouselList)
        banner.setAdapter(adapter)
        banner.start()

        tv_current.visibility = View.VISIBLE
        // The counter starts at the first slide, so three slides show "1/3".
        tv_current.text = "1/${carouselList.size}"

        banner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // The selected position is 0-based, so position 2 of 3 shows "3/3".
                tv_current.text = "${position + 1}/${carouselList.size}"
            }
        })

        adapter.setOnBannerListener { _, position ->
            RouterManager.routerByConfig(requireActivity(), adapter.getData(position).column2)
        }
    }

    private fun findPubsRecommendCommList(pubsId: String, page: Int) {
        wineHouseViewModel.findPubsRecommendCommList(PubsRecommendBean(pubsId = pubsId, currentPage = page)).observe(this, Observer {
            try {
                if (it != null && it.success()) {
                    totalPage = it.data().totalPage
                    // This compares the page captured for this request, not the field, which a
                    // later load-more may already have advanced.
                    if (page == 1) {
                        recommendProductAdapter.setNewData(it.data().commodityList)
                    } else {
                        // Later pages are appended, keeping the products already loaded.
                        recommendProductAdapter.addData(it.data().commodityList)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            refresh.finishRefresh()
            refresh.finishLoadMore()
        })
    }
}
