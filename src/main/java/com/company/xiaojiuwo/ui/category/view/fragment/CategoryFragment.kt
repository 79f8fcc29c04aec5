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
    private val product = ProductBean(pageNo = 1)

    override fun setContentView(): Int = R.layout.fragment_category

    override fun init() {
        rc_classify.layoutManager = LinearLayoutManager(context)
        rc_classify.adapter = classifyAdapter
        rc_product.layoutManager = GridLayoutManager(context, 2)
        rc_product.adapter = productAdapter
        // 首页分类入口经 RouterManager.routerToCategoryFragment 投递的分类
        LiveDataManager.firstClassifyId.observe(viewLifecycleOwner) { selectClassify(it) }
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
        productAdapter.setOnItemChildClickListener { _, _, position ->
            if (UserInfoManager.isLogin()) CommonRequestManager.addToShoppingCar(requireActivity() as BaseActivity, productAdapter.data[position].commodityId)
            else RouterManager.routerToLoginActivity(requireActivity())
        }
    }

    private fun selectClassify(firstClassifyId: String) {
        product.firstClassifyId = firstClassifyId
        product.storeId = ShopInfoManager.getShopId()
        productAdapter.setNewData(null)
        RecyclerViewStatusManager.showLoading(requireActivity(), productAdapter)
        productViewModel.productList(product).observe(viewLifecycleOwner) {
            if (it != null && it.success()) productAdapter.setNewData(it.data().commodityList)
            if (productAdapter.data.isEmpty()) RecyclerViewStatusManager.showEmpty(requireActivity(), productAdapter, "暂无该类商品哦~")
        }
    }
}
