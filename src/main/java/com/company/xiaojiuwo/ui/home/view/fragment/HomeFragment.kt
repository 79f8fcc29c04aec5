/*
 * Home screen that fills a banner and five lists with requests scoped to the current shop. init
 * attaches layout managers and adapters, then calls loadData once directly and again on every
 * shopInfo emission. loadData sends four independent requests. Banner type "1" fills the carousel
 * and type "2" fills paired activity rows. The online activity response is kept in
 * onlineActivityData. homeInfo, for the current shop id, feeds the function, classify, life and
 * dynamic lists. The listeners in setListener look up items in each adapter's current data, so
 * they act on whatever the last successful response put there.
 */
package com.company.xiaojiuwo.ui.home.view.fragment

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.LiveDataManager
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.ShopInfoManager
import com.company.xiaojiuwo.ui.home.adapter.FirstClassifyAdapter
import com.company.xiaojiuwo.ui.home.adapter.HomeActiveHorAdapter
import com.company.xiaojiuwo.ui.home.adapter.HomeBannerAdapter
import com.company.xiaojiuwo.ui.home.adapter.HomeDynamicAdapter
import com.company.xiaojiuwo.ui.home.adapter.HomeLifeAdapter
import com.company.xiaojiuwo.ui.home.entity.request.BannerBean
import com.company.xiaojiuwo.ui.home.entity.request.OnlineActivityBean
import com.company.xiaojiuwo.ui.home.entity.request.ShopCanUseActivityBean
import com.company.xiaojiuwo.ui.home.entity.response.HomeThemeEntity.FunctionEntity.App.Photo.Function
import com.company.xiaojiuwo.ui.home.entity.response.OnlineActivityEntity
import com.company.xiaojiuwo.ui.home.viewmodel.HomeViewModel
import com.ralrotec.base.manager.StatusBarManager
import com.ralrotec.base.view.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_home.*

/**
 * 首页：Banner、功能入口、活动、分类、生活馆与动态
 */
class HomeFragment : BaseFragment() {
    // Built with lazy on this fragment, so each fragment instance creates its own view model.
    private val viewModel by lazy { HomeViewModel() }
    private val classifyAdapter by lazy { FirstClassifyAdapter() }
    private val activeAdapter by lazy { HomeActiveHorAdapter() }
    private val lifeAdapter by lazy { HomeLifeAdapter() }
    private val dynamicAdapter by lazy { HomeDynamicAdapter() }
    // Backs the anonymous function-entrance adapter. It is empty, so the grid shows nothing, until
    // homeInfo replaces it and calls notifyDataSetChanged.
    private var functionList = listOf<Function>()

    /** 上线活动；优惠卡入口按 buyCouponInfoState 放行 */
    var onlineActivityData: OnlineActivityEntity? = null

    override fun setContentView(): Int = R.layout.fragment_home

    override fun initStatusBar() {
        StatusBarManager.setStatusBar(requireActivity(), R.color.transparent, false, false, true)
    }

    override fun init() {
        // Function entrances are laid out five per row.
        rc_function.layoutManager = GridLayoutManager(context, 5)
        // The adapter reads functionList on every count and bind, so replacing the list and
        // notifying is enough to refresh it.
        rc_function.adapter = object : RecyclerView.Adapter<TopFunctionEntranceHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopFunctionEntranceHolder {
                val view = layoutInflater.inflate(R.layout.item_home_entrance, parent, false)
                // initView runs once, when the holder is created, before any bind.
                return TopFunctionEntranceHolder(this@HomeFragment, view, view).apply { initView(view) }
            }

            // Position is always below functionList.size because getItemCount returns that size.
            override fun onBindViewHolder(holder: TopFunctionEntranceHolder, position: Int) =
                holder.bindView(holder, functionList[position], position)

            override fun getItemCount(): Int = functionList.size
        }
        rc_active.layoutManager = LinearLayoutManager(context)
        rc_active.adapter = activeAdapter
        rc_classify.layoutManager = GridLayoutManager(context, 5)
        rc_classify.adapter = classifyAdapter
        // Life items are shown three per row, and dynamic items two per row.
        rc_life.layoutManager = GridLayoutManager(context, 3)
        rc_life.adapter = lifeAdapter
        rc_dynamic.layoutManager = GridLayoutManager(context, 2)
        rc_dynamic.adapter = dynamicAdapter
        // 门店变化（含首次定位）后按新门店重新加载
        LiveDataManager.shopInfo.observe(viewLifecycleOwner) {
            tv_shop_name.text = it.shopName
            // Every shop change reloads all sections, because homeInfo reads the shop id when the
            // call is made.
            loadData()
        }
        tv_shop_name.text = ShopInfoManager.getShopName()
        // Fills the shop name from the stored shop and loads at once, without waiting for a
        // shopInfo emission.
        loadData()
    }

    override fun setListener() {
        super.setListener()
        tv_shop_name.setOnClickListener { RouterManager.routerToSelectShopActivity(requireActivity()) }
        tv_search.setOnClickListener { RouterManager.routerToProductSearchActivity(requireActivity()) }
        iv_scan.setOnClickListener { RouterManager.startScan(requireActivity()) }
        iv_news.setOnClickListener { RouterManager.routerToNewsActivity(requireActivity()) }
        // Each activity item is a pair of banners. A click on fl1 opens the left one (index 0); a
        // click on any other child opens the right one (index 1).
        activeAdapter.setOnItemChildClickListener { _, view, position ->
            val item = activeAdapter.data[position]
            RouterManager.routerByConfig(requireActivity(), item[if (view.id == R.id.fl1) 0 else 1].linkUrlAnd)
        }
        // Opens the category page for the tapped first-level classify id.
        classifyAdapter.setOnItemClickListener { _, _, position ->
            RouterManager.routerToCategoryFragment(requireActivity(), classifyAdapter.data[position].firstClassifyId)
        }
        lifeAdapter.setOnItemClickListener { _, _, position ->
            RouterManager.routerToProductDetailActivity(requireActivity(), lifeAdapter.data[position].commodityId)
        }
        // Listens for child clicks, so only views the dynamic adapter registers as clickable
        // trigger routing.
        dynamicAdapter.setOnItemChildClickListener { _, _, position ->
            RouterManager.routerByConfig(requireActivity(), dynamicAdapter.data[position].androidUrl)
        }
    }

    private fun loadData() {
        // A new HomeBannerAdapter is built for each successful response. The click listener
        // captures that response's list, so a position always maps to the banner actually shown.
        viewModel.bannerList(BannerBean("1")).observe(viewLifecycleOwner) {
            // A null or failed response keeps whatever banner was already displayed.
            if (it == null || !it.success()) return@observe
            val list = it.data().bannerList
            val adapter = HomeBannerAdapter(list)
            banner.setAdapter(adapter)
            adapter.setOnBannerListener { _, position -> RouterManager.routerByConfig(requireActivity(), list[position].linkUrlAnd) }
        }
        // 活动两两一行
        viewModel.bannerList(BannerBean("2")).observe(viewLifecycleOwner) {
            // chunked(2) pairs the banners, and the size filter drops an odd last one. For
            // example, 5 banners give [a,b],[c,d],[e], which leaves 2 rows and drops e.
            if (it != null && it.success()) activeAdapter.setNewData(it.data().bannerList.chunked(2).filter { row -> row.size == 2 }.map { row -> ArrayList(row) })
        }
        viewModel.getOnlineActivity(OnlineActivityBean()).observe(viewLifecycleOwner) {
            // Stays null until the first successful response and is only ever overwritten on
            // success. It is public so other code can read it.
            if (it != null && it.success()) onlineActivityData = it.data()
        }
        // The shop id is read from ShopInfoManager at call time, so a reload after a shop change
        // queries the new shop.
        viewModel.homeInfo(ShopCanUseActivityBean(ShopInfoManager.getShopId())).observe(viewLifecycleOwner) {
            if (it == null || !it.success()) return@observe
            val data = it.data()
            functionList = data.functionList
            // The anonymous adapter has no setNewData, so the list is swapped first and then a
            // full refresh is requested.
            rc_function.adapter?.notifyDataSetChanged()
            classifyAdapter.setNewData(data.firstClassifyList)
            lifeAdapter.setNewData(data.lifeList)
            dynamicAdapter.setNewData(data.dynamicList)
        }
    }

    /** 扫码结果：网址在网页中打开，其余按跳转配置处理 */
    fun scanDataHandle(data: String) {
        // startsWith("http") also matches https. The page opens with an empty title. Anything else
        // is treated as a route config.
        if (data.startsWith("http")) RouterManager.routerToWebViewActivity(requireActivity(), "", data)
        else RouterManager.routerByConfig(requireActivity(), data)
    }
}
