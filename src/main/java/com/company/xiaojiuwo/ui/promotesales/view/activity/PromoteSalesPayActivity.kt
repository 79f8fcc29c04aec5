/*
 * Runs a checkout screen for one promotional product picked up at a shop. It reads the product and
 * quantity from the launching Intent, shows unit, original, discount and payable amounts, then
 * finds nearby pickup shops from the device location. Location feeds a city check, and a matching
 * city feeds a shop-list request; the `type` field decides whether that chain ends by opening the
 * shop picker. The pay button needs a selected shop and submits an order whose result leads to the
 * payment screen. `promoteSalesInfo` must be set in `init` before any price, city or order code
 * reads it, because those paths dereference it with `!!`.
 */
package com.company.xiaojiuwo.ui.promotesales.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.PermisionManager
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.platform.tencentmap.location.LocationManager
import com.company.xiaojiuwo.common.manager.platform.tencentmap.location.entity.LocationBean
import com.company.xiaojiuwo.common.manager.platform.tencentmap.location.listener.OnLocationCompleteListener
import com.company.xiaojiuwo.config.Constant
import com.company.xiaojiuwo.ui.promotesales.entity.request.MerchantListByTinyShopBean
import com.company.xiaojiuwo.ui.promotesales.entity.request.PromoteSalesCommitOrderBean
import com.company.xiaojiuwo.ui.promotesales.entity.response.PromoteSalesListEntity
import com.company.xiaojiuwo.ui.promotesales.view.dialog.PromoteSalesShopSelectDialog
import com.company.xiaojiuwo.ui.promotesales.viewmodel.PromoteSalesViewModel
import com.company.xiaojiuwo.ui.selectshop.entity.request.IsCityOpenBean
import com.company.xiaojiuwo.ui.selectshop.entity.response.ShopEntity
import com.company.xiaojiuwo.ui.selectshop.viewmodel.SelectShopViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.listener.OnConfirmClickListener
import com.ralrotec.base.manager.StatusBarManager
import com.ralrotec.base.utils.SystemUtils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.base.widget.TitleBar
import com.ralrotec.common.manager.TitleBarManager
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements `EasyPermissions.PermissionCallbacks`, so `onPermissionsGranted` and
 * `onPermissionsDenied` fire only because `onRequestPermissionsResult` hands the raw result to
 * `EasyPermissions`.
 */
class PromoteSalesPayActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {

    private val viewModel by lazy { PromoteSalesViewModel() }
    private val selectShopViewModel by lazy { SelectShopViewModel() }
    /**
     * Assigned once in `init`. The price, city-check and order paths all read it with `!!` or
     * `?.`, so they depend on `init` having run first.
     */
    private var promoteSalesInfo: PromoteSalesListEntity.Comm? = null
    /**
     * Quantity ordered, defaulting to 1 when the Intent lacks it. It multiplies every price total
     * and is sent as `commNum` and `commodityNum`.
     */
    private var number: Int = 1
    //定位的触发方式，1为进入页面时自动定位，2为点击“选择门店”后定位并打开门店选择弹窗
    private var type: Int = 1
    /**
     * Stays null until a shop list arrives, then defaults to the first shop. The pay button
     * refuses to submit while it is null.
     */
    private var selectedShopInfo: ShopEntity? = null
    /**
     * Cached shop-list response. A tap on the select-shop control reuses it when it is non-empty
     * instead of locating again.
     */
    private var shopList: MutableList<ShopEntity>? = null

    override fun setContentView(): Int = R.layout.activity_promote_sales_pay

    override fun initStatusBar() {
        StatusBarManager.setStatusBar(
            this,
            R.color.color_0085f6,
            false,
            true,
            true
        )
    }

    override fun init() {
        // The extra is mandatory: casting a null result to this non-null type throws, so the
        // activity cannot start without it.
        promoteSalesInfo = intent.getSerializableExtra("promoteSalesInfo") as PromoteSalesListEntity.Comm
        number = intent.getIntExtra("number", 1)
        // Prices render before location starts, so the screen shows the product while the shop
        // lookup is still running.
        setPromoteSalesInfo()
        // Type 1 means the location chain only fills in the default shop and never opens the
        // picker. `false` is the `isDeniedCanRequest` flag, which the select-shop tap sets to
        // `true`.
        type = 1
        checkLocationPermission(false)
    }

    override fun setListener() {
        super.setListener()
        val toolbar: TitleBar = findViewById(R.id.toolbar)
        TitleBarManager.backListener(toolbar) {
            finish()
        }
        findViewById<ImageView>(R.id.iv_shop_phone_call).setOnClickListener {
            val shopPhone = findViewById<TextView>(R.id.tv_shop_phone).text.toString()
            SystemUtils.callPhonePage(this, shopPhone)
        }
        findViewById<TextView>(R.id.tv_select_shop).setOnClickListener {
            // Set before any request, so the asynchronous shop-list callback knows to open the
            // picker once the list arrives.
            type = 2
            if (PermisionManager.hasLocationPermissions(this)) {
                // With permission but no cached list, the whole locate, city-check and fetch chain
                // runs again, and `getMerchantListByTinyShop` opens the dialog at its end.
                if (shopList.isNullOrEmpty()) {
                    checkLocationPermission(true)
                } else {
                    startShopSelectDialog()
                }
            } else {
                checkLocationPermission(true)
            }
        }
        findViewById<TextView>(R.id.tv_to_pay).setOnClickListener {
            // The remark is trimmed, so whitespace-only input is sent as an empty note.
            val note = findViewById<EditText>(R.id.et_remark).text.toString().trim()
            promoteSalesInfo?.let { info ->
                if (selectedShopInfo == null) {
                    ToastUtils.showToast("请选择取货门店")
                } else {
                    selectedShopInfo?.let { shopInfo ->
                        commitOrder(
                            commodityId = info.commodityId,
                            number = number,
                            activityId = info.commodityJoinActivityId,
                            shopId = shopInfo.shopId,
                            shopName = shopInfo.shopName,
                            note = note
                        )
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the list is empty. It passes the current selection to the dialog, and a
     * confirm replaces `selectedShopInfo` and refreshes the shop rows.
     */
    private fun startShopSelectDialog() {
        if (!shopList.isNullOrEmpty()) {
            PromoteSalesShopSelectDialog.start(this, shopList!!, selectedShopInfo!!, object : OnConfirmClickListener<ShopEntity> {
                override fun onConfirmClick(entity: ShopEntity?) {
                    selectedShopInfo = entity
                    setShopInfo()
                }
            })
        }
    }

    private fun setPromoteSalesInfo() {
        // The image address is a fixed host prefix plus `carouselPhoto1`, which is appended
        // unchanged.
        Glide.with(this).load("http://img.example${promoteSalesInfo!!.carouselPhoto1}").into(findViewById(R.id.iv_flash_sale_product_image))
        findViewById<TextView>(R.id.tv_flash_sale_product_name).text = promoteSalesInfo?.commodityJoin!!.commodityName
        findViewById<TextView>(R.id.tv_flash_sale_product_price).text = "￥${promoteSalesInfo?.activityPrice}"
        // `retailPrice` is a string. If it cannot be parsed, `toFloat` throws, the catch hides the
        // original-price view, and a value of 0 or less hides it too. Only a positive price is
        // shown, with a strike-through.
        try {
            if (promoteSalesInfo!!.commodityJoin.retailPrice.toFloat() > 0) {
                findViewById<TextView>(R.id.tv_flash_sale_product_original_price).text = "￥${promoteSalesInfo!!.commodityJoin.retailPrice}"
                // Assigning `flags` replaces every existing paint flag with strike-through alone,
                // rather than adding it.
                findViewById<TextView>(R.id.tv_flash_sale_product_original_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                findViewById<TextView>(R.id.tv_flash_sale_product_original_price).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_flash_sale_product_original_price).visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
            findViewById<TextView>(R.id.tv_flash_sale_product_original_price).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_flash_sale_product_number).text = "x$number"
        // Shows the original-price total, which is retail price times quantity, as computed by
        // `getPriceTotalAmount`.
        findViewById<TextView>(R.id.tv_total_amount).text = "￥${getPriceTotalAmount()}"
        //计算优惠
        val activityPrice = try {
            promoteSalesInfo!!.activityPrice.toFloat()
        } catch (e: Exception) {
            e.printStackTrace()
            0f
        }
        // Example: retail "59.9", activity "39.9", number 2 gives (59.9 − 39.9) × 2 = 40, shown as
        // "-￥40.00". A negative difference is clamped to 0, which hides the discount row.
        val discounts = try {
            ((promoteSalesInfo!!.commodityJoin.retailPrice.toFloat() - activityPrice) * number).let {
                if (it > 0) it else 0f
            }
        } catch (e: Exception) {
            e.printStackTrace()
            0f
        }
        if (discounts > 0) {
            findViewById<TextView>(R.id.tv_discounts_amount).text = "-￥${"%.2f".format(discounts)}"
            findViewById<RelativeLayout>(R.id.rl_discounts).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.rl_discounts).visibility = View.GONE
        }
        // Payable total formatted to two decimals. For example, "39.9" × 2 = 79.8 is shown as
        // "79.80".
        findViewById<TextView>(R.id.tv_pay_total_amount).text = "应付 ¥ ${"%.2f".format(getPayTotalAmount())}"
    }

    //获取支付的总金额
    private fun getPayTotalAmount(): Float {
        return try {
            promoteSalesInfo!!.activityPrice.toFloat() * number
        } catch (e: Exception) {
            e.printStackTrace()
            0f
        }
    }

    //获取原价的总金额
    private fun getPriceTotalAmount(): String {
        return try {
            promoteSalesInfo!!.commodityJoin.retailPrice.toFloat() * number
        } catch (e: Exception) {
            e.printStackTrace()
            0f
        }.let {
            "%.2f".format(it)
        }
    }

    /**
     * Loading stays visible on success and is ended by the shop-list observer. Every other branch
     * here ends it: a failed response, a null response, an exception, or an empty `cityId`, which
     * also shows a city-not-open toast.
     */
    private fun isCityOpen(cityName: String, longitude: Double, latitude: Double) {
        loading()
        selectShopViewModel.isCityOpen(IsCityOpenBean(cityName)).observe(this
        ) {
            it?.let { response->
                try {
                    if (response.success()) {
                        if (response.data().cityId.isNotEmpty()) {
                            getMerchantListByTinyShop(
                                shopCityId = response.data().cityId,
                                longitude = longitude,
                                latitude = latitude,
                                commodityId = promoteSalesInfo!!.commodityId,
                                activityId = promoteSalesInfo!!.commodityJoinActivityId,
                                commNum = number
                            )
                        } else {
                            ToastUtils.showToast("您所在的城市还未开通")
                            finishLoading()
                        }
                    } else finishLoading()
                } catch (e: Exception) {
                    e.printStackTrace()
                    finishLoading()
                }
            } ?: finishLoading()
        }
    }

    /**
     * Coordinates and the quantity are sent as strings. A non-empty list is cached and shows the
     * shop block, while an empty list shows the no-shop block. A failed or null response leaves
     * both blocks unchanged, and `finishLoading` runs after every outcome.
     */
    private fun getMerchantListByTinyShop(shopCityId: String?, longitude: Double, latitude: Double, commodityId: String?, activityId: String?, commNum: Int) {
        viewModel.getMerchantListByTinyShop(MerchantListByTinyShopBean(shopCityId = shopCityId, longitude = longitude.toString(), latitude = latitude.toString(), commodityId = commodityId, activityId = activityId, commNum = commNum.toString())).observe(this
        ) {
            it?.let { response ->
                try {
                    if (response.success()) {
                        if (!response.data().shopList.isNullOrEmpty()) {
                            shopList = response.data().shopList
                            // Each fetch resets the selection to the first shop, discarding any
                            // earlier pick from the dialog.
                            selectedShopInfo = shopList!![0]
                            setShopInfo()
                            findViewById<LinearLayout>(R.id.ll_shop_info).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_no_shop).visibility = View.GONE
                            // Only a fetch started from the select-shop tap opens the picker. The
                            // one from `init` just fills the default shop.
                            if (type == 2) {
                                startShopSelectDialog()
                            }
                        } else {
                            findViewById<LinearLayout>(R.id.ll_shop_info).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_no_shop).visibility = View.VISIBLE
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            finishLoading()
        }
    }

    /**
     * Requires `selectedShopInfo` to be non-null. The address line appends the shop's `kilometer`
     * distance.
     */
    private fun setShopInfo() {
        findViewById<TextView>(R.id.tv_shop_name).text = selectedShopInfo!!.shopName
        findViewById<TextView>(R.id.tv_shop_address).text = "${selectedShopInfo!!.shopAddress} 距离您${selectedShopInfo!!.kilometer}km"
        findViewById<TextView>(R.id.tv_shop_phone).text = selectedShopInfo!!.tel
    }

    /**
     * `orderFlag` is a fixed value. On success, the payment screen receives the new `orderId`, the
     * promotion order-type constant, `activityId` and the payable total recomputed from the
     * current quantity. On failure, the server message is shown if present, and a null response
     * shows nothing.
     */
    private fun commitOrder(commodityId: String, number: Int, activityId: String, shopId: String, shopName: String, note: String) {
        loading(false)
        viewModel.promoteSalesCommitOrder(PromoteSalesCommitOrderBean(commodityId = commodityId, orderFlag = "8", commodityNum = number.toString(), activityId = activityId, shopId = shopId, shopName = shopName, note = note)).observe(this) {
            finishLoading()
            if (it != null && it.success()) {
                RouterManager.routerToWeChatPayActivity(this, it.data().orderId, Constant.ORDER_TYPE_PROMOTE_SALES_ORDER_CREATE, activityId, getPayTotalAmount(), true)
            } else {
                it?.message()?.let { msg ->
                    ToastUtils.showToast(msg)
                }
            }
        }
    }

    /**
     * A single location fix. Loading ends before branching, and on success `isCityOpen` shows it
     * again while the city and shop requests run. On failure, a toast asks the user to retry.
     */
    private fun startRequestLocation() {
        loading()
        LocationManager.startRequestSingleLocation(this, object : OnLocationCompleteListener {
            override fun onLocationComplete(isSuccess: Boolean, location: LocationBean) {
                finishLoading()
                if (isSuccess) {
                    isCityOpen(location.city, location.longitude, location.latitude)
                } else {
                    ToastUtils.showToast("获取位置失败，请重试")
                }
            }
        })
    }


    /**
     * With permission held, location starts at once. Otherwise the request result comes back
     * through `onRequestPermissionsResult`, or through `onActivityResult` if the user is sent to
     * the settings screen.
     */
    private fun checkLocationPermission(isDeniedCanRequest: Boolean) {
        if (PermisionManager.hasLocationPermissions(this)) {
            startRequestLocation()
        } else {
            PermisionManager.requestLocationPermissions(this, "获取最近门店", isDeniedCanRequest)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Without this forwarding, `EasyPermissions` would never call the granted or denied
        // callbacks below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Checks the location permissions again before locating, since this callback reports only the
     * permissions that were granted.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (PermisionManager.hasLocationPermissions(this)) {
            startRequestLocation()
        }
    }

    /**
     * Records the denial through `PermisionManager` and shows a toast, and no location attempt
     * follows.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        PermisionManager.saveLocationPermissionDenied()
        ToastUtils.showToast("定位权限被禁止，此功能无法正常使用")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Location is retried only when the result is RESULT_OK with the settings screen's request
        // code, and only if permission is held by then.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE -> {
                    if (PermisionManager.hasLocationPermissions(this)) {
                        startRequestLocation()
                    }
                }
            }
        }
    }
}
