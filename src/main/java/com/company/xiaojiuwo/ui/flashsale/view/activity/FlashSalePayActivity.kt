/*
 * Shows the checkout page for a single flash-sale item and submits its order. The activity reads
 * the activity and product details from its launch intent, fills in the price summary, then gets
 * location permission and a single location fix. The city from that fix is checked with
 * isCityOpen; if the city is open, getMerchantListByTinyShop loads nearby shops and the first one
 * is shown. The pay button sends the order through FlashSaleViewModel and routes to the payment
 * screen with the new order id. The loading indicator is passed along this chain: each step ends
 * the loading started by the step before it.
 */
package com.company.xiaojiuwo.ui.flashsale.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.PermisionManager
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.platform.tencentmap.location.LocationManager
import com.company.xiaojiuwo.common.manager.platform.tencentmap.location.entity.LocationBean
import com.company.xiaojiuwo.common.manager.platform.tencentmap.location.listener.OnLocationCompleteListener
import com.company.xiaojiuwo.config.Constant
import com.company.xiaojiuwo.ui.flashsale.entity.request.FlashSaleCommitOrderBean
import com.company.xiaojiuwo.ui.flashsale.entity.response.FlashSaleActivityDetailEntity
import com.company.xiaojiuwo.ui.flashsale.viewmodel.FlashSaleViewModel
import com.company.xiaojiuwo.ui.product.entity.response.ProductDetailCommodityEntity
import com.company.xiaojiuwo.ui.promotesales.entity.request.MerchantListByTinyShopBean
import com.company.xiaojiuwo.ui.promotesales.viewmodel.PromoteSalesViewModel
import com.company.xiaojiuwo.ui.selectshop.entity.request.IsCityOpenBean
import com.company.xiaojiuwo.ui.selectshop.entity.response.ShopEntity
import com.company.xiaojiuwo.ui.selectshop.viewmodel.SelectShopViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.manager.StatusBarManager
import com.ralrotec.base.utils.SystemUtils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.base.widget.TitleBar
import com.ralrotec.common.manager.TitleBarManager

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class FlashSalePayActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {
    private val viewModel by lazy { FlashSaleViewModel() }
    private val selectShopViewModel by lazy { SelectShopViewModel() }
    private val promoteSalesViewModel by lazy { PromoteSalesViewModel() }
    /**
     * Filled from the launch intent in init. The pay button and several network calls dereference
     * it with !!, so the screen needs it to be present.
     */
    private var flashSaleActivityInfo: FlashSaleActivityDetailEntity? = null
    private var productInfo: ProductDetailCommodityEntity? = null
    private var shopList: List<ShopEntity>? = null
    /**
     * Stays null until the shop list loads. It is passed as deptId to the shop list screen so the
     * current choice can be marked there.
     */
    private var selectedShopInfo: ShopEntity? = null
    /**
     * Stays empty unless the intent supplies "productImageUrl". While empty, setFlashSaleInfo
     * loads the product's carouselPhoto1 instead.
     */
    private var productImageUrl:String = ""

    override fun setContentView(): Int {
        return R.layout.activity_pay_flash_sale
    }

    override fun initStatusBar() {
        StatusBarManager.setStatusBar(
            this,
            R.color.color_0085f6,
            false,
            true,
            true
        );
    }

    override fun init() {
        // Both extras are cast with a nullable target, so a missing extra leaves the field null
        // rather than throwing here.
        flashSaleActivityInfo = intent.getSerializableExtra("flashSaleActivityInfo") as FlashSaleActivityDetailEntity?
        productInfo = intent.getSerializableExtra("productInfo") as ProductDetailCommodityEntity?
        intent.getStringExtra("productImageUrl")?.let {
            productImageUrl = it
        }
        setFlashSaleInfo()
        // Runs after the static price fields are set, so the summary is visible while the location
        // and shop lookup is still running.
        checkLocationPermission()
    }

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(findViewById<TitleBar>(R.id.toolbar)) {
            finish()
        }
        findViewById<ImageView>(R.id.iv_shop_phone_call).setOnClickListener {
            SystemUtils.callPhonePage(this, findViewById<TextView>(R.id.tv_shop_phone).text.toString())
        }
        findViewById<TextView>(R.id.tv_select_shop).setOnClickListener {
            RouterManager.routerToFlashSaleShoplistActivity(this, selectedShopInfo?.deptId)
        }
        findViewById<TextView>(R.id.tv_to_pay).setOnClickListener {
            val remark = findViewById<EditText>(R.id.et_remark).text.toString()
            // The activity price is sent as its string form and is parsed back to a Float in
            // commitOrder for the payment route.
            commitOrder(productInfo!!.commodityId, flashSaleActivityInfo!!.activityId, flashSaleActivityInfo!!.activityPrice.toString(), remark)
        }
    }

    private fun setFlashSaleInfo() {
        // The image path is appended directly to the fixed host prefix, so both sources must be
        // paths relative to that host.
        Glide.with(this@FlashSalePayActivity).load("http://images.example"+ if (!TextUtils.isEmpty(productImageUrl)) productImageUrl else productInfo?.carouselPhoto1).into(findViewById(R.id.iv_flash_sale_product_image))
        findViewById<TextView>(R.id.tv_flash_sale_product_name).setText(productInfo?.commodityName)
        findViewById<TextView>(R.id.tv_flash_sale_product_price).setText("￥" + flashSaleActivityInfo?.activityPrice)
        findViewById<TextView>(R.id.tv_flash_sale_product_original_price).setText("￥" + productInfo!!.originalPrice1)
        findViewById<TextView>(R.id.tv_flash_sale_product_original_price).getPaint()
            .setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
        findViewById<TextView>(R.id.tv_flash_sale_product_number).setText("x1")
        // The total line shows the original price, while the payable line at the bottom shows the
        // activity price.
        findViewById<TextView>(R.id.tv_total_amount).setText("￥" + productInfo!!.originalPrice1)
        var discountsAmount = 0f
        try {
            // Takes originalPrice1 when it is above zero and falls back to price otherwise.
            // Example: original 99.00, activity 59 gives a discount of 40.00; original 0, price
            // 80, activity 59 gives 21.00.
            discountsAmount = (productInfo!!.originalPrice1.toFloat() > 0f).run {
                if (this) {
                    productInfo!!.originalPrice1
                } else {
                    productInfo!!.price
                }
            }.toFloat() - flashSaleActivityInfo!!.activityPrice

            // A negative result is clamped to zero, which also turns NaN into zero. If the
            // conversion throws, the value stays at its initial 0f, so the label reads "-￥0.00".
            if (!(discountsAmount > 0)) {
                discountsAmount = 0f
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        findViewById<TextView>(R.id.tv_discounts_amount).setText("-￥" + String.format("%.2f", discountsAmount))
        findViewById<TextView>(R.id.tv_pay_total_amount).setText("应付 ¥ " + flashSaleActivityInfo?.activityPrice)
    }


    /**
     * Leaves the loading indicator running on the success path so getMerchantListByTinyShop can
     * close it. Every other branch closes it here.
     */
    private fun isCityOpen(cityName: String, longitude: Double, latitude: Double) {
        loading()
        selectShopViewModel.isCityOpen(IsCityOpenBean(cityName)).observe(this, Observer { baseRes ->
            baseRes?.let {
                try {
                    if (it.success()) {
                        // Only a non-empty cityId moves on to the shop query, which asks for a
                        // quantity of 1.
                        if (it.data().cityId.length > 0) {
                            getMerchantListByTinyShop(
                                it.data().cityId,
                                longitude,
                                latitude,
                                productInfo!!.commodityId,
                                flashSaleActivityInfo!!.activityId,
                                1
                            )
                        } else {
                            //表示所选城市没开通
                            ToastUtils.showToast("您所在的城市还未开通")
                            finishLoading()
                        }
                    } else finishLoading()
                } catch (e: Exception) {
                    e.printStackTrace()
                    finishLoading()
                }
            } ?: finishLoading()
        })
    }

    /**
     * 获取下单所需的门店信息
     */
    private fun getMerchantListByTinyShop(
        shopCityId: String,
        longitude: Double,
        latitude: Double,
        commodityId: String,
        activityId: String,
        commNum: Int
    ) {
        val merchantListByTinyShopBean = MerchantListByTinyShopBean(
            shopCityId = shopCityId,
            longitude = longitude.toString(),
            latitude = latitude.toString(),
            commodityId = commodityId,
            activityId = activityId,
            commNum = commNum.toString()
        )
        // This call does not start loading itself. It depends on the loading left open by
        // isCityOpen and ends it once, after any outcome, including a failed response.
        promoteSalesViewModel.getMerchantListByTinyShop(merchantListByTinyShopBean)
            .observe(this, Observer { baseRes ->
                baseRes?.let {
                    try {
                        if (it.success()) {
                            // An empty or null list switches the page to the no-shop panel and
                            // leaves shopList and selectedShopInfo unchanged.
                            if (it.data().shopList.isNullOrEmpty()) {
                                findViewById<LinearLayout>(R.id.ll_shop_info).setVisibility(View.GONE)
                                findViewById<LinearLayout>(R.id.ll_no_shop).setVisibility(View.VISIBLE)
                            } else {
                                shopList = it.data().shopList
                                // The first returned shop becomes the default selection.
                                selectedShopInfo = shopList!!.get(0)
                                setShopInfo()
                                findViewById<LinearLayout>(R.id.ll_shop_info).setVisibility(View.VISIBLE)
                                findViewById<LinearLayout>(R.id.ll_no_shop).setVisibility(View.GONE)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                finishLoading()
            })
    }

    /**
     * Requires selectedShopInfo to be set. The phone number written here is later read back from
     * the view by the call button.
     */
    fun setShopInfo() {
        findViewById<TextView>(R.id.tv_shop_name).setText(selectedShopInfo!!.shopName)
        findViewById<TextView>(R.id.tv_shop_address).setText(selectedShopInfo!!.shopAddress + " 距离您" + selectedShopInfo!!.kilometer + "km")
        findViewById<TextView>(R.id.tv_shop_phone).setText(selectedShopInfo!!.tel)
    }

    /**
     * 提交秒杀订单
     */
    private fun commitOrder(commodityId: String, activityId: String, price: String, remark: String) {
        // The request is built from the arguments, not from the view. The remark is whatever is in
        // the EditText at the moment of the tap.
        loading(false)
        val commitOrderBean =
            FlashSaleCommitOrderBean(
                saleModel = "7",
                commodityId = commodityId,
                activityId = activityId,
                payPrice = price,
                userRemark = remark
            )
        // Loading is ended before the response is checked, so it closes on both success and
        // failure.
        viewModel.flashSaleCommitOrder(commitOrderBean).observe(this, Observer {
            finishLoading()
            try {
                if (it != null && it.success()) {
                    // The last numeric argument evaluates to 90000, because 1.5.toLong() truncates
                    // to 1, giving 60000 + 30000.
                    RouterManager.routerToPayActivity(
                        this,
                        it.data().orderId,
                        Constant.ORDER_TYPE_FLASH_SALE_ORDER_CREATE,
                        activityId,
                        price.toFloat(),
                        60000L * 1.5.toLong() + 30000,
                        true
                    )
                } else {
                    // A failed response shows its message only when it has one. A null response
                    // shows nothing.
                    it?.message()?.let { s -> ToastUtils.showToast(s) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }


    /**
     * 开启获取当前地址
     */
    private fun startRequestLocation() {
        // Loading is closed at the start of the callback, before isCityOpen opens its own loading.
        loading()
        LocationManager.startRequestSingleLocation(this,
            object : OnLocationCompleteListener {
                override fun onLocationComplete(success: Boolean, locationBean: LocationBean) {
                    finishLoading()
                    if (!success) {
                        ToastUtils.showToast("获取位置失败，请重试")
                    } else {
                        isCityOpen(locationBean.city, locationBean.longitude, locationBean.latitude)
                    }
                }
            })
    }

    /**
     * Without permission, the location request resumes only through onPermissionsGranted or the
     * return from the settings screen.
     */
    private fun checkLocationPermission() {
        if (PermisionManager.hasLocationPermissions(this)) {
            startRequestLocation()
        } else {
            //如果没有定位权限，请求获取定位权限
            PermisionManager.requestLocationPermissions(this, "获取最近门店", false)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Checks the full location permission set again, so a partial grant does not start
        // location.
        if (PermisionManager.hasLocationPermissions(this)) {
            startRequestLocation()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Records the denial through PermisionManager. The page then stays without shop
        // information.
        PermisionManager.saveLocationPermissionDenied()
        ToastUtils.showToast("定位权限被拒绝，此功能无法正常使用")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results returned with RESULT_OK are handled, and the system settings screen's
        // result, which comes back without it.
        if (resultCode == Activity.RESULT_OK || requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            when (requestCode) {
                // 从系统设置页返回
                AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE -> {
                    // Location starts only if the user actually granted the permission on the
                    // settings screen.
                    if (PermisionManager.hasLocationPermissions(this)) {
                        startRequestLocation()
                    }
                }
            }
        }
    }

}
