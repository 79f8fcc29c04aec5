/*
 * Shows one group-buy activity: it loads the activity detail and its list of open group instances,
 * and fills the banner, prices, picture list and instance list from them. Taps start one of
 * several flows. Buying alone loads the product detail, asks for a quantity, checks the purchase
 * limit, adds the item and opens order submission. Starting a group creates an instance and opens
 * payment. Joining opens GroupBuyPayActivity for the chosen instance. The detail response sets
 * productInfo and commodityId, and several taps depend on those values.
 */
package com.company.xiaojiuwo.ui.groupbuy.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.CustomerServiceManager
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.config.Constant
import com.company.xiaojiuwo.ui.groupbuy.adapter.GroupInstanceAdapter
import com.company.xiaojiuwo.ui.groupbuy.entity.request.GroupBuyActivityDetailBean
import com.company.xiaojiuwo.ui.groupbuy.entity.request.GroupBuyCreateInstanceBean
import com.company.xiaojiuwo.ui.groupbuy.entity.request.GroupBuyingActivityInstanceBean
import com.company.xiaojiuwo.ui.groupbuy.entity.response.GroupBuyDetailEntity
import com.company.xiaojiuwo.ui.groupbuy.viewmodel.GroupBuyViewModel
import com.company.xiaojiuwo.ui.product.adapter.ProductDetailBannerAdapter
import com.company.xiaojiuwo.ui.product.adapter.ProductDetailPicAdapter
import com.company.xiaojiuwo.ui.product.entity.BannerEntity
import com.company.xiaojiuwo.ui.product.entity.BuyInfoEntity
import com.company.xiaojiuwo.ui.product.entity.request.AddAtonceBean
import com.company.xiaojiuwo.ui.product.entity.request.Item
import com.company.xiaojiuwo.ui.product.entity.request.LimitCommNumBean
import com.company.xiaojiuwo.ui.product.entity.request.ProductDetailBean
import com.company.xiaojiuwo.ui.product.entity.response.ProductDetailEntity
import com.company.xiaojiuwo.ui.product.view.dialog.ProductDetailNowBuyDialog
import com.company.xiaojiuwo.ui.product.viewmodel.ProductViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.listener.OnConfirmClickListener
import com.ralrotec.base.utils.DensityUtils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.base.widget.TitleBar
import com.ralrotec.common.manager.TitleBarManager
import com.youth.banner.indicator.CircleIndicator
import kotlinx.android.synthetic.main.activity_group_buy_detail.*

import java.net.URLDecoder

class GroupBuyDetailActivity : BaseActivity() {
    /**
     * Built directly on first use and kept for the activity's life. Each request returns a
     * LiveData that is observed with this activity as owner, so callbacks stop once it is
     * destroyed.
     */
    private val viewModel: GroupBuyViewModel by lazy {
        GroupBuyViewModel()
    }
    private val productViewModel: ProductViewModel by lazy {
        ProductViewModel()
    }
    private val picAdapter: ProductDetailPicAdapter by lazy { ProductDetailPicAdapter() }
    private val groupInstanceAdapter: GroupInstanceAdapter by lazy {
        GroupInstanceAdapter()
    }

    /**
     * Stays empty if the intent has no "activityId" extra, and the requests are then sent with an
     * empty id.
     */
    private var activityId: String = ""
    private lateinit var productInfo: GroupBuyDetailEntity
    /**
     * Empty until the detail response arrives, so a buy-alone tap before that requests an empty
     * id.
     */
    private var commodityId: String = ""

    override fun init() {
        // Sets width and height to the screen width, which makes the banner a square.
        banner.layoutParams.width = DensityUtils.screenWidth(this)
        banner.layoutParams.height = DensityUtils.screenWidth(this)
        // Reassigning the params makes the view request a new layout. Changing their fields alone
        // would not resize it.
        banner.layoutParams = banner.layoutParams
        banner.setIndicator(CircleIndicator(this))

        intent.getStringExtra("activityId")?.let {
            activityId = it
        }

        // With both directions disabled, the picture list never scrolls by itself.
        rc_pic_show.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        // Tells RecyclerView that adapter changes do not alter its own size, so new data does not
        // force a relayout of the parent.
        rc_pic_show.setHasFixedSize(true)
        rc_pic_show.adapter = picAdapter

        rec_group.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rec_group.adapter = groupInstanceAdapter

        val paint = price.paint
        // Strike-through is added to the paint's other flags.
        paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        // Both requests run independently. Neither waits for the other, and either may finish
        // first.
        groupBuyActivityDetail(activityId)
        groupBuyingActivityInstanceList(activityId)
    }

    override fun setListener() {
        super.setListener()
        val bar = findViewById<TitleBar>(R.id.toolbar)
        // productInfo is set only in setData, so the taps that read it do nothing before the
        // detail response has arrived.
        TitleBarManager.backListener(bar) {
            finish()
        }
        ll_to_main.setOnClickListener {
            // Opens the home page, then closes this screen.
            RouterManager.routerHomeFragment(this)
            finish()
        }
        ll_oneself_buy.setOnClickListener {
            // Uses the product's commodityId, not the activity id, to load the regular product
            // detail for a solo purchase.
            getProductDetailInfo(commodityId)
        }
        ll_group_buy.setOnClickListener {
            if (::productInfo.isInitialized) groupBuyingCreateInstance(activityId)
        }

        // position indexes the adapter's current data. The instance's id is sent as "id" with type
        // 1 to the payment screen.
        groupInstanceAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_join -> {
                    startActivity(
                        Intent(
                            this,
                            GroupBuyPayActivity::class.java
                        ).putExtra("type", 1)
                            .putExtra("id", groupInstanceAdapter.data[position].instanceId)
                    )
                }
            }
        }

        ll_serve.setOnClickListener {
            // Logged-out users go to login. Logged-in users get the service page only after the
            // detail has loaded.
            if (!UserInfoManager.isLogin()) {
                RouterManager.routerToLoginActivity(this)
            } else if (::productInfo.isInitialized) {
                // The price is sent as "￥" plus the raw number, so 9.9 becomes "￥9.9", unlike the
                // two-decimal text in setData. The image path is prefixed with the host and then
                // URL-decoded.
                CustomerServiceManager.openServicePage(
                    this,
                    "客服",
                    "GroupBuyDetailActivity",
                    "团购商品详情",
                    CustomerServiceManager.getProductDetail(
                        productInfo.commodityName,
                        "",
                        URLDecoder.decode("http://mall.shop.example" + productInfo.carouselPhoto1, "UTF-8"),
                        "￥${productInfo.activityPrice}"
                    )
                )
            }
        }
    }

    // 团购活动详情
    private fun groupBuyActivityDetail(activityId: String) {
        this.loading(rl_content)
        viewModel.groupBuyActivityDetail(GroupBuyActivityDetailBean(activityId = activityId))
            .observe(this, Observer {
                try {
                    // A null or failed response leaves commodityId and productInfo unset.
                    if (it != null && it.success()) {
                        commodityId = it.data().commodityId
                        setData(it.data())
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                this.loadingSuccess(rl_content)
            })
    }

    @SuppressLint("SetTextI18n")
    private fun setData(data: GroupBuyDetailEntity) {
        // Assigned first, so productInfo is already usable if a later line in this method throws
        // into the caller's catch.
        productInfo = data
        // Null or empty carousel photos are skipped. With only photos 1 and 3 set, the banner
        // shows two pages in that order.
        val bannerEntities = ArrayList<BannerEntity>()
        if (data.carouselPhoto1 != null && data.carouselPhoto1.isNotEmpty()) {
            bannerEntities.add(BannerEntity(data.carouselPhoto1))
        }
        if (data.carouselPhoto2 != null && data.carouselPhoto2.isNotEmpty()) {
            bannerEntities.add(BannerEntity(data.carouselPhoto2))
        }
        if (data.carouselPhoto3 != null && data.carouselPhoto3.isNotEmpty()) {
            bannerEntities.add(BannerEntity(data.carouselPhoto3))
        }
        banner.adapter = ProductDetailBannerAdapter(this, bannerEntities)

        name.text = data.commodityName
        // For example, an activity price of 12.5 is shown as "￥12.50". The struck-through price
        // and the buy-alone button use commodityPrice.
        cut_price.text = "￥" + String.format("%.2f", data.activityPrice)
        price.text = "￥" + String.format("%.2f", data.commodityPrice)
        tv_buy_price.text = "￥" + String.format("%.2f", data.commodityPrice)
        tv_group_price.text = "￥" + String.format("%.2f", data.activityPrice)

        // The list always starts with one fixed image and ends with two. Between them go up to
        // five detail photos that are not "", so it holds 3 to 8 entries.
        val picUrl = ArrayList<String>()
        picUrl.add(Constant.IMAGE_COMMODITY_DETAIL_1)
        if (data.detailPhoto1 != "") {
            picUrl.add("http://mall.shop.example" + data.detailPhoto1)
        }
        if (data.detailPhoto2 != "") {
            picUrl.add("http://mall.shop.example" + data.detailPhoto2)
        }
        if (data.detailPhoto3 != "") {
            picUrl.add("http://mall.shop.example" + data.detailPhoto3)
        }
        if (data.detailPhoto4 != "") {
            picUrl.add("http://mall.shop.example" + data.detailPhoto4)
        }
        if (data.detailPhoto5 != "") {
            picUrl.add("http://mall.shop.example" + data.detailPhoto5)
        }
        picUrl.add(Constant.IMAGE_COMMODITY_DETAIL_2)
        picUrl.add(Constant.IMAGE_COMMODITY_DETAIL_3)
        // Replaces any earlier list rather than appending.
        picAdapter.setNewData(picUrl)
    }

    // 团购活动实例列表
    private fun groupBuyingActivityInstanceList(activityId: String) {
        viewModel.groupBuyingActivityInstanceList(GroupBuyingActivityInstanceBean(activityId = activityId))
            .observe(this, Observer {
                try {
                    // A null response changes nothing, so the section keeps its layout visibility.
                    if (it == null) {
                        return@Observer
                    }
                    if (it.success()) {
                        // An empty list hides the section. A failed response leaves it as it was.
                        if (it.data().isNotEmpty()) {
                            groupInstanceAdapter.setNewData(it.data())
                            ll_group_instance.visibility = View.VISIBLE
                        } else {
                            ll_group_instance.visibility = View.GONE
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            })
    }

    private fun getProductDetailInfo(productId: String) {
        // Each tap sends a new request and adds a new observer.
        productViewModel.productDetail(
            ProductDetailBean(
                commodityId = productId
            )
        ).observe(this, Observer {
            try {
                if (it == null) {
                    return@Observer
                }
                // A failed response shows no message; the dialog just does not open.
                if (it.success()) {
                    showBuyDialog(it.data())
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        })
    }

    private fun showBuyDialog(productInfo: ProductDetailEntity) {
        // The confirm callback receives the chosen BuyInfoEntity, and only its count is passed on
        // to the limit check.
        ProductDetailNowBuyDialog.start(
            this,
            productInfo.commodityInfo1,
            null,
            0,
            1,
            0, OnConfirmClickListener<BuyInfoEntity> {
                limitCommNum(it.count, productInfo)
            })
    }

    // 每次只能购买数量校验
    private fun limitCommNum(count: Int, productInfo: ProductDetailEntity) {
        // Checks a single item built from the first entry of sizeList, with the chosen count as a
        // string.
        val items = ArrayList<Item>()
        items.add(
            Item(
                commodityId = productInfo.sizeList[0].commodityId,
                commodityName = productInfo.commodityInfo1.commodityName,
                commoditySize = productInfo.sizeList[0].commoditySize,
                commodityNumber = count.toString()
            )
        )
        productViewModel.limitCommNum(LimitCommNumBean(items = items)).observe(this, Observer {
            try {
                // On success the flow continues to addAtonce. Otherwise the server message is
                // toasted if there is one, and a null response shows nothing.
                if (it != null && it.success()) {
                    addAtonce(count, productInfo)
                } else it?.message()?.let { msg ->
                    ToastUtils.showToast(msg)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        })
    }

    // 立即购买
    private fun addAtonce(count: Int, productInfo: ProductDetailEntity) {
        // The count goes into commodityInfo as a string. The id is this activity's commodityId
        // field, not one taken from the product detail.
        productViewModel.addAtonce(
            AddAtonceBean(
                commodityInfo = count.toString(),
                commodityID = commodityId
            )
        ).observe(this, Observer {
            try {
                if (it != null && it.success()) {
                    // Writes the count onto the product entity before opening order submission
                    // with type 3.
                    productInfo.commodityInfo1.commodityNumber = count.toString()
                    RouterManager.routerToSubmitOrderActivity(this, 3)
                } else it?.message()?.let { msg ->
                    ToastUtils.showToast(msg)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        })
    }

    // 团购活动实例创建 - 团长购买
    private fun groupBuyingCreateInstance(activityId: String) {
        // On success the new order id and the activity price open the payment screen. On failure
        // the server message, if any, is toasted.
        viewModel.groupBuyingCreateInstance(GroupBuyCreateInstanceBean(activityId = activityId)).observe(this, Observer {
            try {
                if (it == null) {
                    return@Observer
                }
                if (it.success()) {
                    // productInfo is set by setData before the group buy can be tapped.
                    RouterManager.routerToPayActivity(
                        this, it.data().orderId, Constant.ORDER_TYPE_GROUP_BUY_ORDER_CREATE, "", productInfo.activityPrice, 90000, false
                    )
                } else it.message()?.let { msg ->
                    ToastUtils.showToast(msg)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        })
    }

    /**
     * Gives BaseActivity the layout whose views the synthetic imports above refer to.
     */
    override fun setContentView() = R.layout.activity_group_buy_detail
}
