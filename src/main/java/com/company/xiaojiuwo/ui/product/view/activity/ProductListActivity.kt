/*
 * Shows a two-column grid of products for the current shop, filtered by an optional search text
 * and a first classify id passed in the intent. All query state lives in the single mutable
 * product bean. The stock, price and hot toggles, the label drawer and the refresh layout each
 * change its fields, reset pageNo to 1 when starting over, and call getProductList. That call's
 * response either replaces or appends adapter data, depending on pageNo. onResume reloads the
 * first page each time the screen becomes visible, and totalCount from the last response decides
 * whether load-more may fetch another page.
 */
package com.company.xiaojiuwo.ui.product.view.activity

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.CommonRequestManager
import com.company.xiaojiuwo.common.manager.LiveDataManager
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.ShopInfoManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.ui.category.entity.request.ProductBean
import com.company.xiaojiuwo.ui.product.adapter.CommodityLabelAdapter
import com.company.xiaojiuwo.ui.product.adapter.ProductAdapter
import com.company.xiaojiuwo.ui.product.entity.response.CommodityLabelListEntity
import com.company.xiaojiuwo.ui.product.entity.response.ProductListEntity
import com.company.xiaojiuwo.ui.product.viewmodel.ProductViewModel
import com.company.xiaojiuwo.ui.topay.entity.request.SendInfoBean
import com.company.xiaojiuwo.ui.topay.entity.response.SendInfoEntity
import com.company.xiaojiuwo.ui.topay.viewmodel.PayViewModel
import com.ralrotec.base.manager.RecyclerViewStatusManager
import com.ralrotec.base.network.response.BaseResponse
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import kotlinx.android.synthetic.main.activity_product_list.*

class ProductListActivity : BaseActivity() {

    private val viewModel by lazy { ProductViewModel() }

    private val payViewModel by lazy { PayViewModel() }

    private val commodityLabelAdapter by lazy { CommodityLabelAdapter() }


    private val productAdapter by lazy { ProductAdapter() }

    // Shared request body for every product list call; its fields hold the current filters, sort
    // order and page, so each handler changes it in place instead of building a new request.
    private var product =
        ProductBean("", "", "", "", "", "", 0, 0, "", null, null, null)

    override fun setContentView(): Int {
        return R.layout.activity_product_list
    }

    override fun init() {
        // Label drawer grid; its entries come from getCommodityLabelList, which init calls last.
        rv_commodity_label.layoutManager = GridLayoutManager(this, 2)
        rv_commodity_label.adapter = commodityLabelAdapter

        rc_product.layoutManager = GridLayoutManager(this, 2)
        rc_product.adapter = productAdapter

        // Missing extras become empty strings, so content and firstClassifyId on the bean are
        // never set to null.
        var content = intent.getStringExtra("content")
        if (content == null) {
            content = ""
        }

        var firstClassifyId = intent.getStringExtra("firstClassifyId")
        if (firstClassifyId == null) {
            firstClassifyId = ""
        }

        if (content != null) {
            product.content = content
            // The search box shows the text passed in; onResume replaces it with the delivery hint
            // only when this text is empty.
            search_view.text = content
        }

        if (firstClassifyId != null) {
            product.firstClassifyId = firstClassifyId
        }

        // The badge is hidden for a null, empty or "0" count, but its text is assigned in every
        // case.
        LiveDataManager.shoppingCarCount.observe(this, Observer {
            if (it.isNullOrEmpty() || it == "0") {
                tv_shop_num.visibility = View.GONE
            } else {
                tv_shop_num.visibility = View.VISIBLE
            }

            tv_shop_num.text = it
        })

        getCommodityLabelList()
    }


    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(toolbar) {
            finish()
        }

        iv_go_to_shopping_car.setOnClickListener {
            // Opening the cart closes this screen; the search box below does the same when it
            // routes to the search screen.
            RouterManager.routerToShoppingCarFragment(this)
            finish()
        }

        //有货
        rl_has_good.setOnClickListener {
            // Each tap moves "" to "1", "1" to "2" and "2" back to "1", so once set, the stock
            // filter never returns to "" from this button.
            if (product.haveGoods == "1") {
                switchHaveGoodsStatus(2)
            } else if (product.haveGoods == "" || product.haveGoods == "2") {
                switchHaveGoodsStatus(1)
            }
            // Any filter change restarts at page 1 so the response replaces the list; type 2 shows
            // the loading view inside the adapter.
            product.pageNo = 1
            getProductList(2)
        }

        //价格
        rl_price.setOnClickListener {
            // Price sort toggles the same way, and choosing either direction clears the hot sort,
            // so only one sort is active; for example, with discountRank "1", a tap here sets
            // priceRank "1" and discountRank "".
            if (product.priceRank == "1") {
                switchPriceRankStatus(2)
            } else if (product.priceRank == "" || product.priceRank == "2") {
                switchPriceRankStatus(1)
            }
            product.pageNo = 1
            getProductList(2)
        }

        //热门
        rl_hot.setOnClickListener {
            // Hot sort toggles between "1" and "2" and clears the price sort in the same way.
            if (product.discountRank == "1") {
                switchDiscountRankStatus(2)
            } else if (product.discountRank == "" || product.discountRank == "2") {
                switchDiscountRankStatus(1)
            }
            product.pageNo = 1
            getProductList(2)
        }

        search_view.setOnClickListener {
            RouterManager.routerToProductSearchActivity(this)
            finish()
        }

        refresh.setOnRefreshListener {
            // Pull-to-refresh reloads page 1 with no extra loading view; the response observer
            // ends the refresh animation.
            product.pageNo = 1
            getProductList(3)
        }


        refresh.setOnLoadMoreListener {
            // Load-more stops when totalCount is not above the current page: with totalCount 3 and
            // pageNo 3 paging ends, while with pageNo 2 page 3 is fetched.
            if (totalCount <= product.pageNo) {
                refresh.finishLoadMoreWithNoMoreData()
                return@setOnLoadMoreListener
            }

            product.pageNo += 1
            getProductList(4)
        }


        rl_search.setOnClickListener {
            drawer.openDrawer(Gravity.RIGHT)
        }

        commodityLabelAdapter.setOnItemClickListener { adapter, view, position ->
            commodityLabelAdapter.currentPosition = position
            commodityLabelAdapter.notifyDataSetChanged()
        }

        reset.setOnClickListener {
            // -1 means no label is selected; like a selection, this takes effect only through
            // tv_sure.
            commodityLabelAdapter.currentPosition = -1
            commodityLabelAdapter.notifyDataSetChanged()
        }


        tv_sure.setOnClickListener {
            // Turns the drawer choice into labelingId, empty with no selection and otherwise the
            // value of the selected label, then closes the drawer and reloads from page 1.
            if (commodityLabelAdapter.currentPosition == -1) {
                product.labelingId = ""
            } else {
                product.labelingId =
                    commodityLabelAdapter.data[commodityLabelAdapter.currentPosition].value
            }
            drawer.closeDrawer(Gravity.RIGHT)
            product.pageNo = 1
            getProductList(2)
        }

        productAdapter.setOnItemClickListener { adapter, view, position ->
            RouterManager.routerToProductDetailActivity(
                this,
                productAdapter.data[position].commodityId
            )
        }

        productAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_add_shopping_car -> {

                    // Adding to the cart needs a logged-in user; otherwise the login screen opens
                    // and nothing is added.
                    if (!UserInfoManager.isLogin()) {
                        RouterManager.routerToLoginActivity(this)
                        return@setOnItemChildClickListener
                    }

                    CommonRequestManager.addToShoppingCar(
                        this,
                        productAdapter.data[position].commodityId
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The list is reloaded from page 1 with the full-page loading state each time the screen
        // is shown, so coming back from the detail or login screen drops any appended pages.
        product.pageNo = 1
        if (product.content.isEmpty()) {
            getSendInfo()
        }
        getProductList(1)
    }

    // Set from the count of the last successful list response and read only by the load-more
    // check.
    private var totalCount = 0

    /**
     * 切换已售罄状态
     * 0：默认，1：有货，2：无货
     */
    private fun switchHaveGoodsStatus(haveGoodType: Int) {
        when (haveGoodType) {
            0 -> {
                // Type 0 clears the filter and uses the same grey text and icon as type 2; only
                // type 1 is highlighted.
                product.haveGoods = ""
                tv_has_good.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
                iv_has_good.setImageResource(R.mipmap.no_goods)
            }

            1 -> {
                product.haveGoods = "1"
                tv_has_good.setTextColor(ContextCompat.getColor(this, R.color.color_0085f6))
                iv_has_good.setImageResource(R.mipmap.have_goods)
            }
            2 -> {
                product.haveGoods = "2"
                tv_has_good.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
                iv_has_good.setImageResource(R.mipmap.no_goods)
            }
        }
    }

    /**
     * 切换价格排序状态
     * 0：默认，1：升序，2：降序
     */
    private fun switchPriceRankStatus(priceRankType: Int) {
        when (priceRankType) {
            0 -> {
                product.priceRank = ""
                tv_price.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
                iv_price.setImageResource(R.mipmap.price_origal)
            }
            1 -> {
                product.priceRank = "1"
                tv_price.setTextColor(ContextCompat.getColor(this, R.color.color_0085f6))
                iv_price.setImageResource(R.mipmap.price_up)

                // Passing 0 to the hot sort does not call back here, so the mutual reset between
                // the two sorts cannot recurse.
                switchDiscountRankStatus(0)
            }
            2 -> {
                product.priceRank = "2"
                tv_price.setTextColor(ContextCompat.getColor(this, R.color.color_0085f6))
                iv_price.setImageResource(R.mipmap.price_down)

                switchDiscountRankStatus(0)

            }
        }
    }

    /**
     * 切换热度排序状态
     * 0：默认，1：升序，2：降序
     */
    private fun switchDiscountRankStatus(discountRankType: Int) {
        when (discountRankType) {
            0 -> {
                product.discountRank = ""
                tv_hot.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
                iv_hot.setImageResource(R.mipmap.price_origal)
            }
            1 -> {
                product.discountRank = "1"
                tv_hot.setTextColor(ContextCompat.getColor(this, R.color.color_0085f6))
                iv_hot.setImageResource(R.mipmap.price_up)
                // Clears the price sort; passing 0 keeps switchPriceRankStatus from resetting this
                // field again.
                switchPriceRankStatus(0)
            }
            2 -> {
                product.discountRank = "2"
                tv_hot.setTextColor(ContextCompat.getColor(this, R.color.color_0085f6))
                iv_hot.setImageResource(R.mipmap.price_down)

                switchPriceRankStatus(0)

            }
        }
    }


    /**
     * 方法描述：获取送达的配送时间
     */
    private fun getSendInfo() {
        // Without a stored user id, the request uses the literal "123".
        val userId = if (!TextUtils.isEmpty(UserInfoManager.getUserId())) {
            UserInfoManager.getUserId()
        } else {
            "123"
        }

        payViewModel.getSendInfo(SendInfoBean(userId, ShopInfoManager.getShopId(), "0"))
            .observe(this,
                Observer<BaseResponse<SendInfoEntity>> { response ->
                    try {
                        // The hint is built from merchantRules.deliveryTime; an unsuccessful
                        // response or an exception while reading it leaves the current text in
                        // place.
                        if (response != null && response.success()) {
                            search_view.text = "${
                                response.data().merchantRules.deliveryTime
                            }分钟为您送上放心酒！"
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                })
    }


    private fun getCommodityLabelList() {
        viewModel.commodityLabelList().observe(this,
            Observer<BaseResponse<CommodityLabelListEntity>> { response ->
                try {
                    if (response != null && response.success()) {
                        // A successful response replaces the labels; on failure the drawer keeps
                        // what it had.
                        commodityLabelAdapter.setNewData(response.data().commodityLabelList)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
    }


    /**
     * 1：页面加载，2：列表加载，3：下拉刷新，4：上拉加载更多
     */
    private fun getProductList(getProductListType: Int) {

        // Type 1 covers the whole content with a loading state and type 2 shows loading inside the
        // adapter, while types 3 and 4 rely on the refresh layout's own indicator.
        when (getProductListType) {
            1 -> {
                loading(ll_content)
            }
            2 -> {
                RecyclerViewStatusManager.showLoading(this, productAdapter)
            }
        }

        // The shop id is read on every request, so a shop change is picked up by the next load.
        product.storeId = ShopInfoManager.getShopId()

        viewModel.productList(product).observe(this,
            Observer<BaseResponse<ProductListEntity>> { response ->
                try {
                    if (response != null && response.success()) {
                        totalCount = response.data().count
                        // Page 1 replaces the list and later pages are appended.
                        if (product.pageNo == 1) {
                            productAdapter.setNewData(response.data().commodityList)
                        } else {
                            productAdapter.addData(response.data().commodityList)
                        }
                    }
                    // This check also runs after a failed request, so an empty adapter always ends
                    // with the empty message.
                    if (productAdapter.data.size == 0) {
                        RecyclerViewStatusManager.showEmpty(this, productAdapter, "暂无该类商品哦~")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // This runs outside the try block, so the loading state and the refresh and
                // load-more animations end even if reading the response throws.
                if (getProductListType == 1) {
                    loadingSuccess(ll_content)
                }
                refresh.finishRefresh()
                refresh.finishLoadMore()
            })
    }
}
