/*
 * Shows a product detail screen as a two-page pager (product page and evaluation list) with a
 * bottom action bar whose buttons depend on the launch type: add-to-cart and buy (0), flash sale
 * (1) or promote sales (2). init reads the launch extras, builds the pages and shows a loading
 * state; when productDetailInfo delivers the loaded entities, the loading ends and
 * setBottomFunctionStatus picks the buttons. Purchase actions chain view-model requests whose
 * LiveData results are observed here, and the loading indicator stays open until the last step of
 * a chain. Switching shop runs a permission check, a single location fix, a city check and a
 * merchant lookup in that order, then saves the first shop found and refreshes the product page.
 */
package com.company.xiaojiuwo.ui.product.view.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.App
import com.company.xiaojiuwo.common.manager.CommonRequestManager
import com.company.xiaojiuwo.common.manager.CustomerServiceManager
import com.company.xiaojiuwo.common.manager.LiveDataManager
import com.company.xiaojiuwo.common.manager.PermisionManager
import com.company.xiaojiuwo.common.manager.PrivacyManager
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.ShopInfoManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.common.manager.platform.tencentmap.location.LocationManager
import com.company.xiaojiuwo.common.manager.platform.tencentmap.location.listener.OnLocationCompleteListener
import com.company.xiaojiuwo.config.H5Config
import com.company.xiaojiuwo.ui.flashsale.entity.response.FlashSaleActivityDetailEntity
import com.company.xiaojiuwo.ui.flashsale.view.activity.FlashSalePayActivity
import com.company.xiaojiuwo.ui.product.entity.request.AddAtonceBean
import com.company.xiaojiuwo.ui.product.entity.request.AddUserShopCommBean
import com.company.xiaojiuwo.ui.product.entity.request.Item
import com.company.xiaojiuwo.ui.product.entity.request.LimitCommNumBean
import com.company.xiaojiuwo.ui.product.entity.request.MerchantListBean
import com.company.xiaojiuwo.ui.product.entity.response.ProductDetailCommodityEntity
import com.company.xiaojiuwo.ui.product.entity.response.ProductDetailEntity
import com.company.xiaojiuwo.ui.product.view.fragment.ProductDetailFragment
import com.company.xiaojiuwo.ui.product.view.fragment.ProductEvaluationListFragment
import com.company.xiaojiuwo.ui.product.viewmodel.ProductViewModel
import com.company.xiaojiuwo.ui.promotesales.entity.response.PromoteSalesListEntity
import com.company.xiaojiuwo.ui.selectshop.entity.request.IsCityOpenBean
import com.company.xiaojiuwo.ui.selectshop.viewmodel.SelectShopViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.google.android.material.tabs.TabLayoutMediator
import com.ralrotec.base.listener.OnConfirmClickListener
import com.ralrotec.base.network.listener.RequestCompleteListener
import com.ralrotec.base.utils.TimeUtils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager

import java.net.URLDecoder

import kotlinx.android.synthetic.main.activity_product_detail.*

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements EasyPermissions.PermissionCallbacks so that permission results forwarded in
 * onRequestPermissionsResult reach onPermissionsGranted or onPermissionsDenied.
 */
class ProductDetailActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * lateinit, assigned in initFragments during init; shopListInfo calls refreshData on it after
     * a shop switch, so nothing may touch it before init runs.
     */
    private lateinit var productDetailFragment: ProductDetailFragment
    private var productInfo: ProductDetailEntity? = null
    /**
     * Null until productDetailInfo runs; the click handlers and setBottomFunctionStatus
     * dereference it with !!, so they depend on the detail having loaded. Internal, so other code
     * in the module can reach it.
     */
    internal var productCommodityInfo: ProductDetailCommodityEntity? = null
    /**
     * Read only on the flash sale paths (setFlashSaleStatus and the flash sale buy button), which
     * assert it non-null.
     */
    private var flashSaleActivityInfo: FlashSaleActivityDetailEntity? = null
    /**
     * Comes from the launch intent and is passed into ProductDetailFragment.newInstance.
     */
    internal var promoteSalesInfo: PromoteSalesListEntity.Comm? = null
    /**
     * Chooses the bottom bar layout in setBottomFunctionStatus: 0 shows add-to-cart and buy, 1 the
     * flash sale button, 2 the promote sales button; any other value changes no button. Defaults
     * to 0 when the intent has no "type" extra.
     */
    internal var type: Int = 0

    /**
     * Both view models are created on first use.
     */
    private val viewModel: ProductViewModel by lazy { ProductViewModel() }
    private val selectShopViewModel: SelectShopViewModel by lazy { SelectShopViewModel() }

    /**
     * Tab labels indexed by pager position; their order must match the fragment list in
     * initFragments (product page first, evaluations second).
     */
    private var titles = arrayListOf("商品", "评价")
    /**
     * Empty unless the launcher passed it; forwarded unchanged to FlashSalePayActivity.
     */
    private var flashSaleProductImageUrl: String = ""

    /**
     * Starts from the intent extra and is overwritten with the server's commodityId in
     * productDetailInfo, so later share, cart and shop-switch calls use the loaded value.
     */
    internal var commodityId = ""
    private var activityId = ""

    /**
     * All extras are read before initFragments because commodityId, type, activityId and
     * promoteSalesInfo go into the fragment at creation. loading(ll_content) opens the loading
     * state that productDetailInfo later ends.
     */
    override fun init() {
        intent.getStringExtra("commodityId")?.let {
            commodityId = it
        }
        type = intent.getIntExtra("type", 0)
        intent.getStringExtra("activityId")?.let {
            activityId = it
        }

        intent.getStringExtra("flashSaleProductImageUrl")?.let {
            flashSaleProductImageUrl = it
        }
        intent.getSerializableExtra("promoteSalesInfo")?.let {
            // Any other Serializable stored under this key would throw ClassCastException here.
            promoteSalesInfo = it as PromoteSalesListEntity.Comm
        }

        initFragments()

        shoppingCarCountObserve()

        loading(ll_content)
    }

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(toolbar) {
            finish()
        }

        // The share runs only when PrivacyManager reports agreement (true); the image path uses
        // detailsPhoto1 of the loaded commodity and the page path combines commodityId with
        // App.inviteCode.
        TitleBarManager.share(toolbar, ContextCompat.getDrawable(this, R.mipmap.icon_share_product_detail)).shareListener(toolbar) {
            PrivacyManager.checkAgree(this, OnConfirmClickListener {
                if (it) {
                    RouterManager.shareToWeChatMiniProgram(
                        this,
                        "http://shop.example${productCommodityInfo?.detailsPhoto1}",
                        H5Config.getProductDetailPath(commodityId, App.inviteCode),
                        "我在小酒喔【快喝商城】发现一款好喝的酒，我猜你一定也想尝一尝！",
                        ""
                    )
                }
            })
        }

        // Login-gated; builds a product card from the name, the decoded carousel image URL and the
        // price prefixed with "￥", so the commodity detail must already be loaded.
        rl_service.setOnClickListener {
            if (!UserInfoManager.isLogin()) {
                RouterManager.routerToLoginActivity(this)
                return@setOnClickListener
            }
            CustomerServiceManager.openServicePage(
                this,
                "客服",
                "ProductDetailActivity",
                "商品详情",
                CustomerServiceManager.getProductDetail(
                    productCommodityInfo!!.commodityName,
                    "",
                    URLDecoder.decode("http://shop.example${productCommodityInfo!!.carouselPhoto1}", "UTF-8"),
                    "￥"+productCommodityInfo!!.price)
            )
        }

        rl_shopping_car.setOnClickListener {
            RouterManager.routerToShoppingCarFragment(this)
        }

        // Login-gated; a successful addUserShopComm hides this button.
        rl_add_shop.setOnClickListener {
            if (!UserInfoManager.isLogin()) {
                RouterManager.routerToLoginActivity(this)
                return@setOnClickListener
            }
            addUserShopComm(commodityId)
        }

        // Add-to-cart, buy and promote-sales buy use separate listener classes that receive this
        // activity.
        tv_add_shopping_car.setOnClickListener(TvAddShoppingCarClickListener(this))

        tv_buy.setOnClickListener(TvBuyClickListener(this))

        // Checks run in a fixed order: login, time window, stock, membership; only when all pass
        // does FlashSalePayActivity open with the sale, commodity and image extras.
        tv_flash_sale_buy.setOnClickListener {
            if (!UserInfoManager.isLogin()) {
                RouterManager.routerToLoginActivity(this)
                return@setOnClickListener
            }
            val currentTimeStatus =
                TimeUtils.currentTime(flashSaleActivityInfo!!.beginTime, flashSaleActivityInfo!!.endTime, flashSaleActivityInfo!!.nowTime)
            // currentTime results of -1 and 1 are rejected with a toast each; any other value lets
            // the purchase continue.
            if (currentTimeStatus == -1) {
                ToastUtils.showToast("活动未开始")
                return@setOnClickListener
            }
            if (currentTimeStatus == 1) {
                ToastUtils.showToast("活动已结束")
                return@setOnClickListener
            }
            // Sold out once saleVolume reaches totalVolume, e.g. 100 sold of 100.
            if (flashSaleActivityInfo!!.saleVolume >= flashSaleActivityInfo!!.totalVolume) {
                ToastUtils.showToast("已抢完")
                return@setOnClickListener
            }
            // When userLimit is "0", only users for whom isYearVip is true may continue; others
            // get a toast and are routed to the VIP page.
            if (flashSaleActivityInfo!!.userLimit == "0" && !UserInfoManager.isYearVip()) {
                ToastUtils.showToast("请先开通喔PLUS会员")
                RouterManager.routerToVipActivity(this)
                return@setOnClickListener
            }
            startActivity(
                Intent(this, FlashSalePayActivity::class.java)
                    .putExtra("flashSaleActivityInfo", flashSaleActivityInfo)
                    .putExtra("productInfo", productCommodityInfo)
                    .putExtra("productImageUrl", flashSaleProductImageUrl)
            )
        }
        // Starts the shop-switch chain, beginning with the location permission check.
        tv_switch_shop.setOnClickListener {
            checkLocationPermission()
        }

        tv_promote_sales_buy.setOnClickListener(TvPromoteSalesBuyClickListener(this))
    }

    /**
     * Both pages are created up front; the evaluation page receives only commodityId.
     */
    private fun initFragments() {
        productDetailFragment = ProductDetailFragment.newInstance(commodityId, type, activityId, promoteSalesInfo)
        val fragments = arrayListOf(
            productDetailFragment,
            ProductEvaluationListFragment.newInstance(commodityId)
        )
        vp.run {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            adapter = ProductDetailPagerAdapter(this@ProductDetailActivity, fragments, this@ProductDetailActivity)
            // With two pages, a limit of 2 keeps both alive off-screen.
            offscreenPageLimit = 2
            //禁止手动滑动
            isUserInputEnabled = false
        }

        // Tab selection still changes pages through the mediator even though swiping is off.
        TabLayoutMediator(tablayout, vp) { tab, position: Int ->
            tab.text = titles[position]
        }.attach()
    }

    /**
     * Observed with this activity as lifecycle owner; an empty count or "0" hides the badge, any
     * other string is shown as is, e.g. "12".
     */
    private fun shoppingCarCountObserve() {
        LiveDataManager.shoppingCarCount.observe(this) {
            if (!TextUtils.isEmpty(it) && it != "0") {
                shopping_car_num.text = it
                shopping_car_num.visibility = View.VISIBLE
            } else {
                shopping_car_num.visibility = View.GONE
            }
        }
    }

    /**
     * productCommodityInfo must be non-null (asserted with !!); the other two may be null. Ends
     * the loading state, stores the entities and then refreshes the bottom bar.
     */
    fun productDetailInfo(
            productDetailInfo: ProductDetailEntity?,
            productCommodityInfo: ProductDetailCommodityEntity?,
            flashSaleActivityInfo: FlashSaleActivityDetailEntity?
    ) {
        loadingSuccess(ll_content)
        commodityId = productCommodityInfo!!.commodityId
        this.productInfo = productDetailInfo
        this.productCommodityInfo = productCommodityInfo
        this.flashSaleActivityInfo = flashSaleActivityInfo
        setBottomFunctionStatus()
    }

    /**
     * Recomputes the bar from scratch on each call, so it can run again after stock changes, as
     * addToShoppingCar does.
     */
    private fun setBottomFunctionStatus() {
        when (type) {
            0 -> {
                // Empty or unparsable qty counts as 0: "5" gives 5, "" or "n/a" gives 0, which
                // switches to the out-of-stock layout with the switch-shop button and hint.
                val qty = try {
                    if (!TextUtils.isEmpty(productCommodityInfo!!.qty)) {
                        productCommodityInfo!!.qty.toInt()
                    } else {
                        0
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    0
                }
                if (qty > 0) {
                    tv_add_shopping_car.visibility = View.VISIBLE
                    tv_buy.visibility = View.VISIBLE
                    tv_switch_shop.visibility = View.GONE
                    tv_switch_have_hint.visibility = View.GONE
                } else {
                    tv_add_shopping_car.visibility = View.GONE
                    tv_buy.visibility = View.GONE
                    tv_switch_shop.visibility = View.VISIBLE
                    tv_switch_have_hint.text = "当前门店暂无库存，点击切换门店购买"
                    tv_switch_have_hint.visibility = View.VISIBLE
                }
                // "1" shows the add-shop button; addUserShopComm sets the flag to "2" after
                // success.
                if (productInfo?.isAddShop == "1") {
                    rl_add_shop.visibility = View.VISIBLE
                } else {
                    rl_add_shop.visibility = View.GONE
                }
                // Runs after the stock check, so this label hides add-to-cart even when qty > 0,
                // leaving only buy.
                if (productCommodityInfo!!.commodityLabel == "新人有礼") {
                    tv_add_shopping_car.visibility = View.GONE
                }

                tv_flash_sale_buy.visibility = View.GONE
                tv_promote_sales_buy.visibility = View.GONE
            }

            1 -> {
                tv_add_shopping_car.visibility = View.GONE
                tv_buy.visibility = View.GONE
                tv_switch_shop.visibility = View.GONE
                tv_switch_have_hint.visibility = View.GONE

                tv_flash_sale_buy.visibility = View.VISIBLE
                tv_promote_sales_buy.visibility = View.GONE

                // The flash sale button stays visible in every case; setFlashSaleStatus only
                // changes its background.
                setFlashSaleStatus()
            }

            2 -> {
                tv_add_shopping_car.visibility = View.GONE
                tv_buy.visibility = View.GONE
                tv_switch_shop.visibility = View.GONE
                tv_switch_have_hint.visibility = View.GONE

                tv_flash_sale_buy.visibility = View.GONE
                tv_promote_sales_buy.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Active background only when currentTime returns 0 and saleVolume < totalVolume, e.g. 40 of
     * 50 sold; every other case gets the unable background. The background does not block clicks,
     * so the click handler repeats these checks.
     */
    private fun setFlashSaleStatus() {
        if (TimeUtils.currentTime(
                        flashSaleActivityInfo!!.beginTime,
                        flashSaleActivityInfo!!.endTime,
                        flashSaleActivityInfo!!.nowTime
                ) == 0
        ) {
            if (flashSaleActivityInfo!!.saleVolume < flashSaleActivityInfo!!.totalVolume) {
                tv_flash_sale_buy.setBackgroundResource(R.drawable.shape_product_detail_buy)
            } else {
                tv_flash_sale_buy.setBackgroundResource(R.drawable.shape_product_detail_buy_unable)
            }
        } else {
            tv_flash_sale_buy.setBackgroundResource(R.drawable.shape_product_detail_buy_unable)
        }
    }

    /**
     * Page 1 is the evaluation list.
     */
    fun switchEvaluation() {
        vp.currentItem = 1
    }

    /**
     * In the completion callback local stock is reduced by count and the bar re-evaluated, e.g.
     * qty "3" with count 3 becomes "0" and switches to the out-of-stock layout. A non-numeric qty
     * makes toInt throw after the toast has shown; the exception is caught.
     */
    internal fun addToShoppingCar(commodityId: String, count: Int, iceCount: Int) {
        CommonRequestManager.addToShoppingCar(this, commodityId, count, iceCount, RequestCompleteListener {
            try {
                ToastUtils.showToast("添加成功")
                productCommodityInfo!!.qty = (productCommodityInfo!!.qty.toInt() - count).toString()
                setBottomFunctionStatus()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * First of two requests: a LimitCommNumBean with one Item for this commodity is sent, and only
     * on success does addAtonce run. The loading opened here stays open on success, because
     * addAtonce closes it when its own result arrives.
     */
    internal fun limitCommNum(count: Int, iceCount: Int) {
        loading()
        arrayListOf<Item>().run {
            add(Item(commodityId, productCommodityInfo!!.commodityName, productCommodityInfo!!.commoditySize, count.toString()))
            viewModel.limitCommNum(
                    LimitCommNumBean(
                            items = this
                    )
            ).observe(this@ProductDetailActivity, {
                try {
                    if (it != null && it.success()) {
                        addAtonce(count, iceCount)
                    } else {
                        it?.message()?.let {
                            ToastUtils.showToast(it)
                        }
                        finishLoading()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    finishLoading()
                }
            })
        }
    }

    /**
     * Sends count as commodityInfo and iceCount as commodityOperationID; on success stores count
     * on the commodity and routes to the submit order screen with 1.
     */
    private fun addAtonce(count: Int, iceCount: Int) {
        viewModel.addAtonce(
                AddAtonceBean(
                        commodityInfo = count.toString(),
                        commodityID = commodityId,
                        commodityOperationID = iceCount
                )
        ).observe(this, {
            try {
                if (it != null && it.success()) {
                    productCommodityInfo!!.commodityNumber = count.toString()
                    RouterManager.routerToSubmitOrderActivity(this, 1)
                } else {
                    it?.message()?.let {
                        ToastUtils.showToast(it)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Runs for every result, closing the loading opened in limitCommNum.
            finishLoading()
        })
    }

    /**
     * On success the local isAddShop flag becomes "2", so a later setBottomFunctionStatus keeps
     * the button hidden; finishLoading runs for every result, including caught exceptions.
     */
    private fun addUserShopComm(commodityId: String) {
        loading()
        viewModel.addUserShopComm(
                AddUserShopCommBean(
                        commodityID = commodityId
                )
        ).observe(this, androidx.lifecycle.Observer {
            try {
                if (it != null && it.success()) {
                    productInfo?.isAddShop = "2"
                    rl_add_shop.visibility = View.GONE
                    ToastUtils.showToast("添加成功")
                } else {
                    it?.message()?.let {
                        ToastUtils.showToast(it)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            finishLoading()
        })
    }

    /**
     * The loading shown here ends in the location callback, before isCityOpen opens its own.
     */
    private fun startRequestLocation() {
        loading()
        LocationManager.startRequestSingleLocation(this, OnLocationCompleteListener { success, locationBean ->
            finishLoading()
            if (success) {
                isCityOpen(locationBean.latitude, locationBean.longitude, locationBean.city, commodityId)
            } else {
                ToastUtils.showToast("获取位置失败，请重试")
            }
        })
    }

    /**
     * A successful response with an empty cityId is treated as the city not being open. With a
     * non-empty cityId the loading stays open for shopListInfo to close; every other branch closes
     * it here.
     */
    private fun isCityOpen(latitude: Double, longitude: Double, cityName: String, commodityId: String) {
        loading()
        selectShopViewModel.isCityOpen(
            IsCityOpenBean(
                cityName = cityName
            )
        ).observe(this, {
            try {
                if (it != null && it.success()) {
                    if (it.data().cityId.isNotEmpty()) {
                        shopListInfo(latitude, longitude, it.data().cityId, commodityId)
                    } else {
                        ToastUtils.showToast("您所在的城市还未开通")
                        finishLoading()
                    }
                } else {
                    finishLoading()
                    it?.message()?.let { s -> ToastUtils.showToast(s) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                finishLoading()
            }
        })
    }

    /**
     * Takes the first shop in the returned list, saves it via ShopInfoManager, posts it through
     * LiveDataManager and refreshes the product page for the new shop.
     */
    private fun shopListInfo(latitude: Double, longitude: Double, shopCityId: String, commodityId: String) {
        viewModel.getMerchantList(
            MerchantListBean(shopCityId, longitude.toString(), latitude.toString(), commodityId)
        ).observe(this, {
            try {
                if (it != null && it.success()) {
                    if (it.data().shopList != null && it.data().shopList.isNotEmpty()) {
                        val shopEntity = it.data().shopList[0]
                        ShopInfoManager.saveShopInfo(shopEntity)
                        LiveDataManager.postShopInfo(shopEntity)
                        ToastUtils.showToast("已切换到${shopEntity.shopName}")
                        productDetailFragment.refreshData()
                    } else {
                        ToastUtils.showToast("附近无符合条件门店")
                        tv_switch_shop.visibility = View.GONE
                        tv_switch_have_hint.text = "附近门店暂无此商品库存，给您购物体验带来不便，敬请谅解！"
                        tv_switch_have_hint.visibility = View.VISIBLE
                        tv_add_shopping_car.isClickable = false
                        tv_add_shopping_car.visibility = View.VISIBLE
                        tv_add_shopping_car.setTextColor(ContextCompat.getColor(this, R.color.color_47ffffff))
                        tv_add_shopping_car.setBackgroundResource(R.drawable.shape_product_detail_add_shopping_car_unable)
                        tv_buy.isClickable = false
                        tv_buy.visibility = View.VISIBLE
                        tv_buy.setTextColor(ContextCompat.getColor(this, R.color.color_47ffffff))
                        tv_buy.setBackgroundResource(R.drawable.shape_product_detail_buy_unable)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Runs for every result, including an unsuccessful response, which shows no message.
            finishLoading()
        })
    }

    /**
     * If permission is missing, PermisionManager asks for it; the outcome returns through
     * onRequestPermissionsResult or, from the settings screen, onActivityResult.
     */
    private fun checkLocationPermission() {
        if (PermisionManager.hasLocationPermissions(this)) {
            startRequestLocation()
        } else {
            PermisionManager.requestLocationPermissions(this, "获取最近有货门店", true)
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Forwarding to EasyPermissions is what invokes onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Rechecked because the grant callback can report only part of the requested permissions.
        if (PermisionManager.hasLocationPermissions(this)) {
            startRequestLocation()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Records the denial through PermisionManager before telling the user.
        PermisionManager.saveLocationPermissionDenied()
        ToastUtils.showToast("定位权限被拒绝，此功能无法正常使用")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a RESULT_OK return from the settings dialog is handled; location starts again only
        // if the permissions now hold.
        if (resultCode == Activity.RESULT_OK) {
            when(requestCode) {
                AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE -> {
                    if (PermisionManager.hasLocationPermissions(this)) {
                        startRequestLocation()
                    }
                }
            }
        }
    }

    /**
     * Supplies the layout resource that BaseActivity inflates.
     */
    override fun setContentView(): Int {
        return R.layout.activity_product_detail
    }
}
