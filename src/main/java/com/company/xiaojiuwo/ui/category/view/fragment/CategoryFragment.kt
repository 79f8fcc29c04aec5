/*
 * Category tab with two panes: a column of first-level categories from the home info request, and
 * a two-column grid of the chosen category's products for the current shop, loaded page by page.
 * Every product query reuses the one mutable ProductBean, product. selectClassify resets it to
 * page 1 and clears the grid, and loadProducts reads pageNo to decide between replacing and
 * appending. A category is chosen from a list tap, from LiveDataManager.firstClassifyId, or from
 * the first home info category when none has been chosen yet. Adding to the cart requires login;
 * otherwise the login screen opens.
 */
package com.company.xiaojiuwo.ui.category.view.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.CommonRequestManager
import com.company.xiaojiuwo.common.manager.LiveDataManager
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.ShopInfoManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.ui.category.entity.request.ProductBean
import com.company.xiaojiuwo.ui.home.adapter.FirstClassifyAdapter
import com.company.xiaojiuwo.ui.home.entity.request.ShopCanUseActivityBean
import com.company.xiaojiuwo.ui.home.viewmodel.HomeViewModel
import com.company.xiaojiuwo.ui.product.adapter.ProductAdapter
import com.company.xiaojiuwo.ui.product.viewmodel.ProductViewModel
import com.ralrotec.base.manager.RecyclerViewStatusManager
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.base.view.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_category.*

/**
 * 分类：左侧一级分类，右侧该分类在当前门店的商品
 */
class CategoryFragment : BaseFragment() {
    private val homeViewModel by lazy { HomeViewModel() }
    private val productViewModel by lazy { ProductViewModel() }
    private val classifyAdapter by lazy { FirstClassifyAdapter() }
    private val productAdapter by lazy { ProductAdapter() }
    // Shared by every page request. An empty firstClassifyId means no category has been chosen
    // yet.
    private val product = ProductBean(pageNo = 1)

    override fun setContentView(): Int = R.layout.fragment_category

    override fun init() {
        rc_classify.layoutManager = LinearLayoutManager(context)
        rc_classify.adapter = classifyAdapter
        rc_product.layoutManager = GridLayoutManager(context, 2)
        rc_product.adapter = productAdapter
        // Only load-more is used; pull-to-refresh stays off.
        refresh.setEnableRefresh(false)
        // 首页分类入口经 RouterManager.routerToCategoryFragment 投递的分类
        LiveDataManager.firstClassifyId.observe(viewLifecycleOwner) { selectClassify(it) }
        // The first category is auto-selected only if LiveDataManager has not already set one,
        // whichever of the two callbacks arrives first. A failed or null home response leaves the
        // category list empty.
        homeViewModel.homeInfo(ShopCanUseActivityBean(ShopInfoManager.getShopId())).observe(viewLifecycleOwner) {
            if (it == null || !it.success()) return@observe
            classifyAdapter.setNewData(it.data().firstClassifyList)
            if (product.firstClassifyId.isEmpty()) it.data().firstClassifyList.firstOrNull()?.let { first -> selectClassify(first.firstClassifyId) }
        }
    }

    override fun setListener() {
        super.setListener()
        tv_search.setOnClickListener { RouterManager.routerToProductSearchActivity(requireActivity()) }
        classifyAdapter.setOnItemClickListener { _, _, position -> selectClassify(classifyAdapter.data[position].firstClassifyId) }
        productAdapter.setOnItemClickListener { _, _, position ->
            RouterManager.routerToProductDetailActivity(requireActivity(), productAdapter.data[position].commodityId)
        }
        // Any child click in a product row adds that commodity to the cart. The cast requires the
        // host activity to be a BaseActivity.
        productAdapter.setOnItemChildClickListener { _, _, position ->
            if (UserInfoManager.isLogin()) CommonRequestManager.addToShoppingCar(requireActivity() as BaseActivity, productAdapter.data[position].commodityId)
            else RouterManager.routerToLoginActivity(requireActivity())
        }
        // 上拉加载下一页
        refresh.setOnLoadMoreListener {
            // pageNo advances before the request, and loadProducts does not roll it back.
            product.pageNo += 1
            loadProducts()
        }
    }

    // storeId is re-read on each selection so a shop change is picked up. resetNoMoreData
    // re-enables load-more after a previous category reached its last page, and setNewData(null)
    // with showLoading clears the grid before page 1 arrives.
    private fun selectClassify(firstClassifyId: String) {
        product.firstClassifyId = firstClassifyId
        product.storeId = ShopInfoManager.getShopId()
        product.pageNo = 1
        refresh.resetNoMoreData()
        productAdapter.setNewData(null)
        RecyclerViewStatusManager.showLoading(requireActivity(), productAdapter)
        loadProducts()
    }

    /** 第 1 页替换列表，之后的页追加；到最后一页不再加载 */
    private fun loadProducts() {
        // Observing with viewLifecycleOwner drops late results once the fragment's view is
        // destroyed.
        productViewModel.productList(product).observe(viewLifecycleOwner) {
            if (it != null && it.success()) {
                if (product.pageNo == 1) productAdapter.setNewData(it.data().commodityList) else productAdapter.addData(it.data().commodityList)
            }
            // Runs after any response, so a failed page 1 shows the empty message.
            if (productAdapter.data.isEmpty()) RecyclerViewStatusManager.showEmpty(requireActivity(), productAdapter, "暂无该类商品哦~")
            // count is compared with pageNo, so it acts as a page count. With count 3, page 3
            // calls finishLoadMoreWithNoMoreData and later pulls stop. A failed or null response
            // only ends the loading indicator.
            if (it?.success() == true && product.pageNo >= it.data().count) refresh.finishLoadMoreWithNoMoreData() else refresh.finishLoadMore()
        }
    }
}
