/*
 * Runs an order checkout screen: it loads shop, address, delivery distance, delivery rules and
 * settlement totals through a chain of LiveData requests, lets the user choose delivery type, time
 * and coupon, recomputes the payable amount and submits the order. Loading goes refreshData, then
 * getSelfGetDiscounts outside type 4, then the address lookup, getSendDistance, getSendInfo and
 * getSettlementInfo, each started from the previous observer. The money state lives in mutable
 * fields shared by all steps. getPayTotalAmount reads those fields, and amountObserve must run
 * after any of them changes so the labels, minimum-order hint and submit button agree. Submitting
 * runs the delivery checks and an optional real-name amount check, then commitOrder, which opens
 * payment on success.
 */
package com.company.xiaojiuwo.ui.topay.view.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.entity.request.SystemValueBean
import com.company.xiaojiuwo.common.entity.response.SystemValueEntity
import com.company.xiaojiuwo.common.manager.CommonRequestManager
import com.company.xiaojiuwo.common.manager.LiveDataManager
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.ShopInfoManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.common.viewmodel.CommonViewModel
import com.company.xiaojiuwo.config.Constant
import com.company.xiaojiuwo.ui.address.entity.request.AddressInfoBean
import com.company.xiaojiuwo.ui.address.entity.request.AddressListBean
import com.company.xiaojiuwo.ui.address.entity.response.AddressListEntity
import com.company.xiaojiuwo.ui.address.view.activity.AddressListActivity
import com.company.xiaojiuwo.ui.address.viewmodel.AddressViewModel
import com.company.xiaojiuwo.ui.selectshop.entity.response.ShopEntity
import com.company.xiaojiuwo.ui.shoppingcar.entity.response.CommodityX
import com.company.xiaojiuwo.ui.shoppingcar.entity.response.FullPresent
import com.company.xiaojiuwo.ui.shoppingcar.entity.response.NewShopCarListEntity
import com.company.xiaojiuwo.ui.shoppingcar.entity.response.PromotionInfo
import com.company.xiaojiuwo.ui.shoppingcar.helper.ShoppingCarDataHelper
import com.company.xiaojiuwo.ui.topay.adapter.PayDiscountsAdapter
import com.company.xiaojiuwo.ui.topay.adapter.PayManzengAdapter
import com.company.xiaojiuwo.ui.topay.adapter.PayProductAdapter
import com.company.xiaojiuwo.ui.topay.entity.SendTimeSelectInfo
import com.company.xiaojiuwo.ui.topay.entity.request.CommitOrderBean
import com.company.xiaojiuwo.ui.topay.entity.request.CouponInfo
import com.company.xiaojiuwo.ui.topay.entity.request.GoodsDetail
import com.company.xiaojiuwo.ui.topay.entity.request.IfHasCouponBean
import com.company.xiaojiuwo.ui.topay.entity.request.SendInfoBean
import com.company.xiaojiuwo.ui.topay.entity.request.SettlementInfoBean
import com.company.xiaojiuwo.ui.topay.entity.request.ShopDistanceBean
import com.company.xiaojiuwo.ui.topay.entity.request.Tran
import com.company.xiaojiuwo.ui.topay.entity.response.AppointmentTimeEntity
import com.company.xiaojiuwo.ui.topay.entity.response.CommitOrderEntity
import com.company.xiaojiuwo.ui.topay.entity.response.CurrentTime
import com.company.xiaojiuwo.ui.topay.entity.response.DiscountsSelfGetEntity
import com.company.xiaojiuwo.ui.topay.entity.response.IfHasCouponEntity
import com.company.xiaojiuwo.ui.topay.entity.response.SendInfoEntity
import com.company.xiaojiuwo.ui.topay.entity.response.ShopDistanceEntity
import com.company.xiaojiuwo.ui.topay.view.dialog.GiftCardExplainDialog
import com.company.xiaojiuwo.ui.topay.view.dialog.OutSendTimeHintDialog
import com.company.xiaojiuwo.ui.topay.view.dialog.PackingMoneyDialog
import com.company.xiaojiuwo.ui.topay.view.dialog.SelectCouponDialog
import com.company.xiaojiuwo.ui.topay.view.dialog.SendTimeSelectDialog
import com.company.xiaojiuwo.ui.topay.viewmodel.PayViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.listener.OnConfirmClickListener
import com.ralrotec.base.manager.StatusBarManager
import com.ralrotec.base.network.response.BaseResponse
import com.ralrotec.base.network.response.BaseResponseEntity
import com.ralrotec.base.utils.StyleString
import com.ralrotec.base.utils.StyleStringBuilder
import com.ralrotec.base.utils.SystemUtils
import com.ralrotec.base.utils.TimeUtils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import com.ralrotec.common.view.dialog.CommonDialog
import com.ralrotec.common.view.dialog.TextDialog
import kotlinx.android.synthetic.main.activity_submit_order.*

import java.math.BigDecimal
import java.util.Locale

/**
 * Owns all checkout state. The intent extra "type" picks the variant: type 4 hides coupons, skips
 * the pickup reduction and coupon queries, and refuses the gift-card option. Several of the fields
 * below are reset and refilled on every refreshData(2).
 */
class SubmitOrderActivity : BaseActivity() {

    /**
     * The ViewModels are plain lazy instances tied to this Activity object, and every request
     * method they expose returns LiveData that is observed with this Activity as lifecycle owner.
     */
    private val payViewModel: PayViewModel by lazy { PayViewModel() }
    private val addressViewModel: AddressViewModel by lazy { AddressViewModel() }
    private val commonViewModel: CommonViewModel by lazy { CommonViewModel() }

    /**
     * Amount the user pays: payTotalAmount (the server's commodityTotal) minus the coupon and
     * pickup reduction, plus the delivery and packing fees that only count for home delivery. For
     * example 100 - 10 - 0 + 5 + 2 = 97.
     */
    private fun getPayTotalAmount() = payTotalAmount - couponAmount - discountsSelfGet + freightCostReal + packingMoneyReal
    /**
     * Used only for the tv_discounts_amount label. It sums the promotion, new-user, member and
     * pickup reductions and is not part of getPayTotalAmount, so changing one formula leaves the
     * other untouched.
     */
    private fun getDiscountsTotalAmount() = discountsTotalAmount + newUserDiscountsTotal + vipDiscountsTotal + discountsSelfGet

    private val payProductAdapter: PayProductAdapter by lazy {
        PayProductAdapter()
    }

    private val payManzengAdapter: PayManzengAdapter by lazy {
        PayManzengAdapter()
    }

    /**
     * Its list is rebuilt in setSettlementInfo and then edited in place by setSelfGetReal, which
     * adds or removes the pickup reduction row.
     */
    private val discountsAdapter: PayDiscountsAdapter by lazy {
        PayDiscountsAdapter()
    }

    override fun initStatusBar() {
        StatusBarManager.setStatusBar(this, R.color.color_0085f6, false, true, true)
    }

    override fun setContentView() = R.layout.activity_submit_order

    /**
     * Maps addressClassify codes 1 to 6 to the labels shown in tv_address_tag. Any other code
     * yields null, and the tag text ends up empty.
     */
    private var tagData: Map<Int, String> = mapOf(1 to "家", 2 to "父母家", 3 to "朋友家", 4 to "公司", 5 to "学校", 6 to "其他")
    /**
     * Delivery distance string from getSendDistance. setSendDistance stores it only when the
     * address is in range, and commitOrder sends it with the order.
     */
    private var distance = ""
    /**
     * Minimum payable total needed for home delivery, taken from the merchant rule in
     * setSendDistance. It stays 0 until a rule arrives, so no minimum applies before that.
     */
    private var deliveryPrice = 0F
    /**
     * Delivery fee after member or stored-value waivers, set by setSendMoneyInfo. freightCostReal
     * is what getPayTotalAmount adds, and it equals this value only for home delivery with canSend
     * true.
     */
    private var freightCost = 0F
    private var freightCostReal = 0F
    /**
     * Packing fee from settlement. packingMoneyReal copies it only for home delivery and is 0
     * otherwise.
     */
    private var packingMoney = 0F
    private var packingMoneyReal = 0F
    /**
     * Activity ids from the settlement's isZero list. A selected coupon whose activity_id appears
     * here lifts the delivery minimum (see isCanZeroSend).
     */
    private var zeroSendCodeList: ArrayList<String>? = null
    /**
     * Chosen delivery time. type "" means nothing is chosen yet and blocks a delivery submit, "1"
     * is immediate, and "2" is an appointment whose date and time go to settlement and to the
     * order.
     */
    private var sendTimeSelectInfo : SendTimeSelectInfo? = SendTimeSelectInfo()
    /**
     * Two separate delivery gates, both checked on submit: this one comes from the distance lookup
     * (isBeyond), and canSend comes from the settlement freight value.
     */
    private var isAddressDistanceCanSend = false
    private var canSend = false
    private var selectedAddress: AddressListEntity.Address? = null
    /**
     * Raw commodityTotal from settlement. It is the base for getPayTotalAmount and for the pickup
     * threshold comparison.
     */
    private var payTotalAmount = 0F
    private var discountsTotalAmount = 0F
    /**
     * Pickup reduction that currently applies: 0 unless pickup is selected and payTotalAmount
     * minus couponAmount reaches discountsSelfGetLimitPrice.
     */
    private var discountsSelfGet = 0F
    /**
     * Threshold for the pickup reduction. The default 39 is restored in refreshData(2) and
     * replaced in getSendInfo by the first merchant rule whose deliveryMoney exceeds the reduction
     * amount.
     */
    private var discountsSelfGetLimitPrice = 39F
    /**
     * Reduction amount from the server (derateAmt), and discountsSelfGetBean is the discount-list
     * row that represents it.
     */
    private var discountsSelfGetValue = 0F
    private var discountsSelfGetBean: PromotionInfo.PromotionDetail? = null
    /**
     * refreshData(2) does not reset these two. setSettlementInfo overwrites them, but when the
     * server string fails to parse, the previous value stays.
     */
    private var newUserDiscountsTotal = 0F
    private var vipDiscountsTotal = 0F
    private var couponAmount = 0F
    /**
     * Item count shown on the pay button. setSendHint rebuilds the "结算(count)" label from it after
     * it has been replaced by the browse prompt.
     */
    private var countTotal = 0
    /**
     * Coupons the server reports as usable for this cart. When no coupon is selected, selectCoupon
     * shows their count.
     */
    private var coupons: ArrayList<IfHasCouponEntity.Coupon> = ArrayList()
    private var selectedCoupon: IfHasCouponEntity.Coupon? = null
    /**
     * Order variant from the intent extra "type", default 1. commitType follows it: 2 maps to "1"
     * and every other value maps to "2", sent as typeThree to both settlement and commit.
     */
    private var type = 1
    private var commitType = "1"
    private var deliveryType = "1"
    /**
     * Lottery minimum read from the system value order_lottery_condition. While it is 0 the
     * lottery banner stays hidden.
     */
    private var orderLotteryCondition = 0F
    /**
     * Filled only for type 4, from the first commodity in settlement, and sent with the order.
     */
    private var creditCommodityId = ""

    /**
     * Yearly count of free deliveries shown to members. A yearly member whose vipUserNumber is
     * below this number gets the fee waived at direct-sale shops.
     */
    private var vipSendFree = 12

    private var loadType = 1

    /**
     * Last accepted radio id, used to switch back when the gift-card option is refused for type 4.
     */
    private var checkedIdLast = R.id.radio_delivery_type_shop_trans

    companion object {
        private const val TAG = "SubmitOrderActivity"
        /**
         * Request codes for the address picker and the real-name screen opened for a result.
         */
        private const val REQUEST_CODE_SELECT_ADDRESS = 2
        private const val REQUEST_CODE_REAL_NAME_AUTH = 3
        /**
         * deliveryType values; CommitOrderBean sends them to the server unchanged.
         */
        private const val DELIVERY_TYPE_SEND = "1"
        private const val DELIVERY_TYPE_SELF_GET = "2"
        private const val DELIVERY_TYPE_GIFT_CARD = "3"
    }

    override fun init() {
        // Type 4 hides the coupon row because no coupon query runs for it.
        type = intent.getIntExtra("type", 1)
        commitType = if (type == 2) "1" else "2"
        if (type == 4) {
            rl_coupon.visibility = View.GONE
        } else {
            rl_coupon.visibility = View.VISIBLE
        }
        // Both layout managers refuse scrolling in both directions, so these lists never scroll on
        // their own.
        rv_manzeng.layoutManager = object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically() = false
            override fun canScrollHorizontally() = false
        }
        rv_manzeng.adapter = payManzengAdapter

        rv_product.layoutManager = object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically() = false
            override fun canScrollHorizontally() = false
        }
        rv_product.adapter = payProductAdapter
        tv_shop_name.text = ShopInfoManager.getShopName()
        // A stored distance that is missing or not numeric falls back to 0, which drops the
        // distance suffix from the address line.
        val shopDistance = try {
            ShopInfoManager.getShopDistance().toFloat()
        } catch (e: Exception) {
            e.printStackTrace()
            0f
        }
        tv_shop_address.text = ShopInfoManager.getShopAddress() +
                if (shopDistance > 0) " 距离您${shopDistance}km" else ""
        tv_shop_phone.text = ShopInfoManager.getShopPhone()
        tv_shop_open_time.text = "门店配送时间为" + ShopInfoManager.getShopStartTime() + "-" + ShopInfoManager.getShopEndTime()
        initGiftCardHintStyle()
        refreshData(1)
        // Outside opening hours the time type is cleared, so a delivery submit is blocked until a
        // time is picked in the time dialog. Otherwise immediate delivery is preset.
        if (!ShopInfoManager.isNowAtOpenTime()) {
            showOutSendTimeHintDialog()
            sendTimeSelectInfo?.type = ""
            tv_send_time_type.text = "请选择配送时间"
            tv_send_time_type.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
        } else {
            sendTimeSelectInfo?.type = "1"
            tv_send_time_type.text = "立即送出"
            tv_send_time_type.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
        }
    }

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(toolbar) {
            finish()
        }
        iv_shop_phone_call.setOnClickListener {
            SystemUtils.callPhonePage(this, tv_shop_phone.text.toString())
        }
        // Opens the address list in select mode; the picked address comes back through
        // onActivityResult.
        ll_shop_send.setOnClickListener {
            startActivityForResult(Intent(this, AddressListActivity::class.java).putExtra("isSelect", true),
                REQUEST_CODE_SELECT_ADDRESS)
        }

        rl_send_time.setOnClickListener {
            getAppointmentTime()
        }

        rl_coupon.setOnClickListener {
            showSelectCouponDialog()
        }

        // Radio changes switch the delivery type. For type 4 the gift-card choice is undone by
        // checking the previous radio. That check fires this listener again with the old id, which
        // stores it in checkedIdLast, and the outer call returns before it can store the gift-card
        // id.
        rg_delivery_type.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio_delivery_type_shop_trans -> changeDeliveryType(DELIVERY_TYPE_SEND)

                R.id.radio_delivery_type_self_get -> changeDeliveryType(DELIVERY_TYPE_SELF_GET)

                R.id.radio_delivery_type_create_gift_card -> {
                    if (type == 4){
                        if (checkedIdLast == R.id.radio_delivery_type_self_get){
                            radio_delivery_type_self_get.isChecked = true
                        } else if (checkedIdLast == R.id.radio_delivery_type_shop_trans){
                            radio_delivery_type_shop_trans.isChecked = true
                        }
                        ToastUtils.showToast("积分换购不支持此方式")
                        return@setOnCheckedChangeListener
                    }
                    changeDeliveryType(DELIVERY_TYPE_GIFT_CARD)
                }

                else -> {

                }
            }
            checkedIdLast = checkedId
        }

        iv_send_money.setOnClickListener {
            showSendMoneyRuleDialog()
        }

        tv_send_money_vip_open.setOnClickListener {
            RouterManager.routerToVipActivity(this)
        }

        rl_packing_money.setOnClickListener {
            PackingMoneyDialog.start(this, packingMoney)
        }

        iv_bottom_hint_close.setOnClickListener {
            rl_bottom_hint.visibility = View.GONE
        }

        iv_bottom_lottery_hint_close.setOnClickListener {
            rl_bottom_lottery_hint.visibility = View.GONE
        }

        tv_bottom_lottery_select.setOnClickListener {
            RouterManager.routerHomeFragment(this)
        }

        // Checks apply only to home delivery and run in this order: an address is chosen, the
        // address is in range and deliverable, the minimum is reached unless a zero-minimum coupon
        // is selected, and a time is chosen. Below the minimum the button reads as a browse
        // prompt, so it sends the user home and closes this screen.
        tv_to_pay.setOnClickListener {
            if (deliveryType == DELIVERY_TYPE_SEND) {
                if (selectedAddress == null) {
                    ToastUtils.showToast("请选择地址")
                    return@setOnClickListener
                }
                if (!isAddressDistanceCanSend || !canSend) {
                    ToastUtils.showToast("选择的地址超出配送范围")
                    return@setOnClickListener
                }
                if (getPayTotalAmount() < deliveryPrice && !isCanZeroSend()){
                    RouterManager.routerHomeFragment(this)
                    finish()
                    return@setOnClickListener
                }
                if (sendTimeSelectInfo == null || sendTimeSelectInfo?.type == ""){
                    ToastUtils.showToast("请选择配送时间")
                    return@setOnClickListener
                }
            }

            //已实名认证则直接提交订单
            if (UserInfoManager.isRealName()) {
                commitOrder()
            } else {
                //先获取需要实名认证的的金额
                getSystemValue("real_auth_amt")
            }
        }
    }

    /**
     * A picked address replaces selectedAddress and starts a full reload with refreshData(2),
     * because distance, fees and settlement all depend on the address.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_ADDRESS && data != null) {
            selectedAddress = data.getSerializableExtra("selectedAddress") as AddressListEntity.Address
            selectedAddress?.let {
                setAddressInfo(it)
                refreshData(2)
            }
        }
    }

    /**
     * Colours, underlines and makes clickable the text after the first full-width period, and a
     * tap opens the gift card explanation. LinkMovementMethod is needed for the ClickableSpan to
     * receive taps. If the period were missing, indexOf would return -1 and the spans would cover
     * the whole text from index 0.
     */
    private fun initGiftCardHintStyle() {
        val source = "支付成功后可转赠给好友凭此卡到示例商线下直营店均可提货。礼品卡详细介绍"
        val endIndex = source.indexOf("。", 0, ignoreCase = false)
        val spannableString = SpannableString(source)

        val underlineSpan = UnderlineSpan()
        val foregroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_0085f6))
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                GiftCardExplainDialog.start(this@SubmitOrderActivity)
            }
        }

        spannableString.setSpan(foregroundColorSpan, endIndex + 1, source.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(underlineSpan, endIndex + 1, source.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(clickableSpan, endIndex + 1, source.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_gift_card_hint.text = spannableString
        tv_gift_card_hint.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Stores the type and toggles the three sections. In the send section, selectedAddress decides
     * between the address card and the empty-address row. deliveryTypeObserve then recomputes fees
     * and totals, so every type change refreshes the amounts.
     */
    private fun changeDeliveryType(deliveryType: String){
        this.deliveryType = deliveryType
        when(deliveryType){
            DELIVERY_TYPE_SEND -> {
                //配送
                ll_shop_send.visibility = View.VISIBLE
                ll_self_get.visibility = View.GONE
                ll_gift_card.visibility = View.GONE
                if (selectedAddress != null) {
                    ll_address.visibility = View.VISIBLE
                    rl_no_address.visibility = View.GONE
                } else {
                    ll_address.visibility = View.GONE
                    rl_no_address.visibility = View.VISIBLE
                }
            }
            DELIVERY_TYPE_SELF_GET -> {
                //到店自取
                ll_shop_send.visibility = View.GONE
                ll_self_get.visibility = View.VISIBLE
                ll_gift_card.visibility = View.GONE
            }
            DELIVERY_TYPE_GIFT_CARD -> {
                //领取礼品卡
                ll_shop_send.visibility = View.GONE
                ll_self_get.visibility = View.GONE
                ll_gift_card.visibility = View.VISIBLE
            }
        }
        deliveryTypeObserve()
    }

    /**
     * Restarts the load chain. loadType 2 also resets the delivery minimum, the distance gate, the
     * amounts, the pickup reduction and the coupons, so values from the previous address or time
     * do not leak into the new totals. deliveryType goes back to send, matching
     * selectDeliveryTypeDefault, which runs when settlement arrives.
     */
    private fun refreshData(loadType: Int){
        this.loadType = loadType
        when(loadType){
            1 -> {
                loading(rl_content)
            }
            2 -> {
                loading(rl_content)
                //重置相关页面信息
                deliveryPrice = 0F
                isAddressDistanceCanSend = false
                payTotalAmount = 0F
                discountsTotalAmount = 0F
                discountsSelfGet = 0F
                discountsSelfGetLimitPrice = 39F
                discountsSelfGetValue = 0F
                discountsSelfGetBean = null
                coupons.clear()
                couponAmount = 0F
                deliveryType = "1"
                distance = ""
                selectedCoupon = null
            }
        }
        // Type 4 skips the pickup reduction request and goes straight to the address step, reusing
        // selectedAddress when one is already set.
        if (type == 4){
            if (selectedAddress == null) {
                getAddressInfo()
            } else {
                getAddressLonLat(selectedAddress!!.addressId)
            }
        } else {
            getSelfGetDiscounts()
        }
    }


    /**
     * Fetches one configured value by key. For real_auth_amt a loading dialog covers the request.
     * If the payable total is at or above the returned amount and the user is not verified, the
     * real-name screen opens and nothing is sent; otherwise, or when the value is empty,
     * commitOrder runs. Example: threshold 500 with total 620 opens verification.
     */
    private fun getSystemValue(key: String) {
        if (key == "real_auth_amt") {
            loading(false)
        }
        commonViewModel.getSystemValue(
            SystemValueBean(
                key
            )
        ).observe(this, Observer<BaseResponse<SystemValueEntity>> {
            if (key == "real_auth_amt") {
                finishLoading()
            }
            try {
                if (it != null && it.success()
                ) {
                    when (key) {
                        "real_auth_amt" -> {
                            if (!it.data().setupValue.isNullOrEmpty()) {
                                //需要实名认证的金额
                                val needAuthAmt = it.data().setupValue.toFloat()
                                //当购买金额超过需要实名认证的限定值且未实名认证时, 跳转实名认证页
                                if (getPayTotalAmount() >= needAuthAmt && !UserInfoManager.isRealName()) {
                                    RouterManager.routerToRealNameAuthActivityForResult(
                                        this,
                                        REQUEST_CODE_REAL_NAME_AUTH
                                    )
                                    return@Observer
                                }
                            }
                            commitOrder()
                        }
                        "order_lottery_condition" -> {
                            //抽奖最低金额
                            if (!it.data().setupValue.isNullOrEmpty())  {
                                orderLotteryCondition = it.data().setupValue.toFloat()
                                setLotteryHint()
                            }
                        }
                    }
                } else {
                    it?.message()?.let { s -> ToastUtils.showToast(s) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    //获取到店自提减免优惠
    private fun getSelfGetDiscounts() {
        //调用减免优惠接口获取优惠文字
        payViewModel.getSelfGetDiscounts().observe(this, Observer<BaseResponseEntity<DiscountsSelfGetEntity>>{
            try {
                // On success this stores the reduction amount and its display row, then continues
                // to the address step. A failed response only shows a toast: the chain stops here
                // and loadingSuccess is never reached.
                if (it != null && it.success()) {
                    if (!it.data().derateAmt.isNullOrEmpty()){
                        tv_self_get_discounts_hint.text = "立减${it.data().derateAmt}元"
                        discountsSelfGetValue = it.data().derateAmt.toFloat()
                        discountsSelfGetBean = PromotionInfo.PromotionDetail("到店自提", discountsSelfGetValue.toString())
                    }
                    if (selectedAddress == null) {
                        getAddressInfo()
                    } else {
                        getAddressLonLat(selectedAddress!!.addressId)
                    }
                } else {
                    it?.message()?.let { s -> ToastUtils.showToast(s) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Takes the first address flagged isDefault == 1. With none, or when the request fails, the
     * page shows no address and calls getSendInfo with distance "0". isAddressDistanceCanSend is
     * false at that point, so the out-of-range hint is drawn.
     */
    private fun getAddressInfo(){
        addressViewModel.addressList(AddressListBean()).observe(this, Observer<BaseResponseEntity<AddressListEntity>> {
            try {
                if (it != null && it.success()) {
                    val addressList = it.data().addressList
                    val addressInfo = addressList.filter {address ->
                        address.isDefault == 1
                    }
                    if (addressInfo.isNotEmpty()){
                        selectedAddress = addressInfo[0]
                        setAddressInfo(addressInfo[0])
                        getAddressLonLat(addressInfo[0].addressId)
                    } else {
                        setNoAddress()
                        getSendInfo("0", arrayListOf())
                    }
                } else {
                    it?.message()?.let { s -> ToastUtils.showToast(s) }
                    setNoAddress()
                    getSendInfo("0", arrayListOf())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Fills the address card from the given address and shows it in place of the empty-address
     * row.
     */
    private fun setAddressInfo(addressInfo: AddressListEntity.Address){
        tv_name.text = addressInfo.name
        tv_phone.text = addressInfo.phoneNum
        tv_address.text = addressInfo.address
        tv_detail_address.text = addressInfo.detailAddress
        //是否为默认地址
        if (addressInfo.isDefault == 1) {
            tv_address_default.visibility = View.VISIBLE
        } else {
            tv_address_default.visibility = View.GONE
        }
        tv_address_tag.text = tagData[addressInfo.addressClassify]

        ll_address.visibility = View.VISIBLE
        rl_no_address.visibility = View.GONE
    }

    /**
     * Also clears selectedAddress, so submit asks for an address and commitOrder sends no address
     * fields.
     */
    private fun setNoAddress() {
        selectedAddress = null
        rl_no_address.visibility = View.VISIBLE
        ll_address.visibility = View.GONE
    }

    /**
     * Looks up the address by id only to get its coordinates. When the lookup fails, a toast is
     * shown and getSendDistance is not called.
     */
    private fun getAddressLonLat(addressId: String) {
        addressViewModel.getAddressInfo(AddressInfoBean(addressId)).observe(this) {
            try {
                if (it != null && it.success()) {
                    getSendDistance(it.data().latitude, it.data().longitude)
                } else {
                    it?.message()?.let { s -> ToastUtils.showToast(s) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sends the coordinates to the nearby-shop query, longitude first as ShopDistanceBean takes
     * them. isBeyond "1" marks the address as out of range and uses the nearby shops for the hint;
     * otherwise the returned distance, or "0" when it is missing, goes on to getSendInfo. A failed
     * request is treated as out of range with no shops.
     */
    private fun getSendDistance(latitude: String, longitude: String) {
        payViewModel.shopNearbyList(
            ShopDistanceBean(
                longitude,
                latitude
            )
        ).observe(this, Observer<BaseResponse<ShopDistanceEntity>> {
            try {
                if (it != null && it.success()) {
                    if (it.data().isBeyond == "1") {
                        isAddressDistanceCanSend = false
                        setSendDistanceOut(it.data().shopList)
                        getSendInfo("0", it.data().shopList)
                    } else {
                        isAddressDistanceCanSend = true
                        val distance = if (it.data() != null && !it.data().distance.isNullOrEmpty()) {
                            it.data().distance
                        } else {
                            //如果获取不到距离, 则按照0公里处理
                            "0"
                        }
                        getSendInfo(distance, it.data().shopList)
                    }
                } else {
                    it?.message()?.let { s -> ToastUtils.showToast(s) }
                    isAddressDistanceCanSend = false
                    setSendDistanceOut(arrayListOf())
                    getSendInfo("0", arrayListOf())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Gets the delivery rules for a distance. When in range, setSendDistance records the minimum;
     * when out of range the shop hint is drawn again. The loop sets the pickup threshold to the
     * first rule whose deliveryMoney exceeds the pickup reduction: reduction 5 with rules 0, 20,
     * 39 gives 20, and if none exceeds it the threshold keeps its value. Settlement is requested
     * last.
     */
    private fun getSendInfo(distance: String, nearbyShopList: List<ShopEntity>) {
        payViewModel.getSendInfo(SendInfoBean(distance = distance)).observe(this, Observer<BaseResponse<SendInfoEntity>> {
            try {
                if (it != null && it.success()) {
                    if (isAddressDistanceCanSend) {
                        setSendDistance(distance, it.data().merchantRules)
                    } else {
                        setSendDistanceOut(nearbyShopList)
                    }
                    for (i in 0 until it.data().merchantRulesList.size) {
                        val tempDiscountsLimitPrice = it.data().merchantRulesList[i].deliveryMoney.toFloat()
                        if (tempDiscountsLimitPrice > discountsSelfGetValue) {
                            discountsSelfGetLimitPrice = tempDiscountsLimitPrice
                            break
                        }
                    }
                    getSettlementInfo()
                } else {
                    it?.message()?.let { s -> ToastUtils.showToast(s) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Stores the distance and the rule's deliveryMoney as the delivery minimum. The
     * distance-and-time hint appears only for immediate delivery and is hidden for an appointment
     * or when no time is chosen.
     */
    private fun setSendDistance(distance: String, sendInfo: SendInfoEntity.MerchantRules) {
        this.distance = distance
        deliveryPrice = sendInfo.deliveryMoney.toFloat()
        //立即送出时显示配送距离及送达时间提示
        if (sendTimeSelectInfo?.type == "1") {
            tv_send_hint.text = "当前配送距离为${distance}公里,下单我们会${sendInfo.deliveryTime}分钟内为您送达"
            tv_send_hint.setTextColor(ContextCompat.getColor(this, R.color.color_FF1A1A))
            tv_send_hint.visibility = View.VISIBLE
        } else {
            tv_send_hint.visibility = View.GONE
        }
    }

    /**
     * Builds the red out-of-range message. With at least one nearby shop, the first shop's name
     * becomes a link that switches the current shop, refreshes the cart count, returns home and
     * closes this page. Without shops, the message asks the user to change the address.
     */
    private fun setSendDistanceOut(nearbyShopList: List<ShopEntity>) {
        val shopInfo = if (nearbyShopList.isNotEmpty()) {
            nearbyShopList[0]
        } else {
            null
        }
        val builder = StyleStringBuilder()
        builder.append(
            StyleString("当前地址已经超出配送范围,请选择到店自提")
                .setTextColor(ContextCompat.getColor(this, R.color.color_FF1A1A))
        )
        if (shopInfo != null) {
            builder.append(
                StyleString("或前往")
                    .setTextColor(ContextCompat.getColor(this, R.color.color_FF1A1A))
            )
            builder.append(
                StyleString(shopInfo.shopName)
                    .setTextColor(ContextCompat.getColor(this, R.color.color_0085f6))
                    .setClickable(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            //切换到附近门店后回到首页重新购买
                            LiveDataManager.postShopInfo(shopInfo)
                            CommonRequestManager.getShoppingCarTotalCount(this@SubmitOrderActivity)
                            RouterManager.routerHomeFragment(this@SubmitOrderActivity)
                            finish()
                        }
                    })
            )
            builder.append(
                StyleString("重新购买")
                    .setTextColor(ContextCompat.getColor(this, R.color.color_FF1A1A))
            )
        } else {
            builder.append(
                StyleString("或修改配送地址")
                    .setTextColor(ContextCompat.getColor(this, R.color.color_FF1A1A))
            )
        }
        tv_send_hint.text = builder.build()
        tv_send_hint.movementMethod = LinkMovementMethod.getInstance()
        tv_send_hint.visibility = View.VISIBLE
    }

    /**
     * Asks the server to price the cart. The address id is empty when no address is chosen, and
     * the delivery time is sent only for appointments (type "2"), which is why choosing either an
     * address or a time reloads everything.
     */
    private fun getSettlementInfo(){
        val addressId = if (selectedAddress != null && !selectedAddress!!.addressId.isNullOrEmpty()) {
            selectedAddress!!.addressId
        } else {
            ""
        }
        val deliveryTime = if (sendTimeSelectInfo?.type == "2") {
            sendTimeSelectInfo?.time
        } else {
            ""
        }
        payViewModel.settlementInfo(SettlementInfoBean(typeThree = commitType, addressId = addressId, deliveryTime = deliveryTime))
            .observe(this, Observer<BaseResponse<NewShopCarListEntity>>{
                try {
                    if (it != null && it.success()) {
                        setSettlementInfo(it.data())
                        // Type 4 skips the coupon lookup, so the coupon list stays empty.
                        if (type != 4){
                            isHasCouponCanUse(
                                ShoppingCarDataHelper.getAllPayProductList(it.data().commodity))
                        }
                        // This success path is the only place that ends the loading state of
                        // rl_content.
                        loadingSuccess(rl_content)
                    } else {
                        it?.message()?.let { s -> ToastUtils.showToast(s) }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
    }

    /**
     * Applies a settlement response to the lists, discount rows and amounts. Each numeric string
     * is parsed in its own try, so one bad value keeps the field's previous value without blocking
     * the rest. It ends by defaulting to home delivery, which runs amountObserve with the new
     * numbers.
     */
    private fun setSettlementInfo(data: NewShopCarListEntity) {
        // For type 4 the first commodity gets the points fields from the response before the
        // adapter receives it, and its creditCommodityId is kept for commitOrder.
        if (type == 4 && data.commodity != null) {
            if (!data.commodity.commodityList.isNullOrEmpty()) {
                creditCommodityId = data.commodity.commodityList[0].creditCommodityId
                data.commodity.commodityList[0].integral = data.integral
                data.commodity.commodityList[0].creditCommodity = data.creditCommodity
            }
        }
        payProductAdapter.setNewData(data.commodity.commodityList)
        payManzengAdapter.setNewData(data.commodity.fullPresentList)
        val newList = ArrayList<PromotionInfo.PromotionDetail>()
        newList.clear()

        try {
            newUserDiscountsTotal = data.NULPrice.toFloat()
        } catch (e: Exception){
            e.printStackTrace()
        }

        try {
            vipDiscountsTotal = data.PULPrice.toFloat()
        } catch (e: Exception){
            e.printStackTrace()
        }

        // Discount rows are added in this order: new-user, member, then the promotion map. The
        // pickup row is added later by setSelfGetReal.
        if (newUserDiscountsTotal > 0) {
            val totalStr = "%.2f".format(newUserDiscountsTotal)
            val newDrawDiscount = PromotionInfo.PromotionDetail("新人有礼", totalStr)
            newList.add(newDrawDiscount)
        }
        if (vipDiscountsTotal > 0) {
            val totalStr = "%.2f".format(vipDiscountsTotal)
            val vipName = getString(R.string.vip_name) + "会员"
            val newDrawDiscount = PromotionInfo.PromotionDetail(vipName, totalStr)
            newList.add(newDrawDiscount)
        }

        // payTotalAmount is assigned before the promotion parse, so a null promotionTotalPrice
        // throws after it and only discountsTotalAmount and the promotion rows are missed.
        try {
            payTotalAmount = data.commodityTotal.toFloat()
            val discountsInfo = ShoppingCarDataHelper.promotionInfoConvert(data.promotionInfo)
            discountsTotalAmount = discountsInfo?.promotionTotalPrice!!.toFloat()
            newList.addAll(ShoppingCarDataHelper.mapConvertList(discountsInfo.promotionDetailMap))
        } catch (e: Exception){
            e.printStackTrace()
        }



        rec_discounts.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rec_discounts.adapter = discountsAdapter
        discountsAdapter.setNewData(newList)

        // Goods total label: type 4 shows commodityTotal alone, other types add ALLLPrice, so 80 +
        // 20 shows ¥100.00. An empty or unparsable ALLLPrice counts as 0.
        val allPrice = try {
            if (!data.ALLLPrice.isNullOrEmpty()) {
                data.ALLLPrice.toFloat()
            } else {
                0f
            }
        } catch (e: Exception) {
            e.printStackTrace()
            0f
        }

        val all = if (type == 4) {
            data.commodityTotal.toFloat()
        } else {
            payTotalAmount + allPrice
        }

        val allStr = "%.2f".format(all)
        tv_total_amount.text = "¥$allStr"

        countTotal = ShoppingCarDataHelper.getProductTotalCount(data.commodity.commodityList, data.commodity.fullPresentList)
        tv_product_count.text = countTotal.toString() + "件"
        tv_to_pay.text = "结算($countTotal)"

        // Must run before selectDeliveryTypeDefault, because the delivery-type change reads the
        // canSend and freightCost values set here.
        setSendMoneyInfo(data)

        // The packing fee and zero-minimum ids are also stored before the default delivery type
        // recomputes the totals.
        try {
            this.packingMoney = data.packingMoney.toFloat()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        this.zeroSendCodeList = data.isZero

        selectDeliveryTypeDefault(data.commodity.commodityList)

        rl_ice_hint.visibility = if (ShoppingCarDataHelper.isHaveIce(data.commodity.commodityList)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Runs on every settlement load, so the notice reappears whenever ShoppingCarDataHelper
        // reports an out-of-stock gift.
        showOutStockNoGiveDialog(data.commodity.commodityList, data.commodity.fullPresentList)
    }

    /**
     * Decides the delivery fee and its notes. After the unavailable check, the branches are tried
     * in order: special commodity (free, with its special remark), yearly member below vipSendFree
     * uses, then stored-value user with uses left. Those two waivers apply only at direct-sale
     * shops; elsewhere the normal fee and the time or date remark apply. Unparsable counts are
     * treated as 0.
     */
    private fun setSendMoneyInfo(data: NewShopCarListEntity){
        val vipNumber = try {
            if (!data.vipUserNumber.isNullOrEmpty()) {
                data.vipUserNumber.toInt()
            } else {
                0
            }
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
        val rechargeNumber = try {
            if (!data.rechargeUserNumber.isNullOrEmpty()) {
                data.rechargeUserNumber.toInt()
            } else {
                0
            }
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
        // This local freightCost shadows the field, so the field is written explicitly through
        // this.
        val freightCost = try {
            if (!data.freightCost.isNullOrEmpty()) {
                data.freightCost.toFloat()
            } else {
                0f
            }
        } catch (e: Exception) {
            e.printStackTrace()
            0f
        }
        //运费为999999时表示不可配送
        if (freightCost == 999999F) {
            // canSend false removes the fee from the total and makes a delivery submit fail the
            // range check.
            canSend = false
            this.freightCost = 0F
        } else {
            canSend = true
            if (!data.specialCommodityId.isNullOrEmpty()) {
                //特殊商品免配送费并显示特殊说明
                this.freightCost = 0F
                tv_send_money_add_hint.text = data.specialRemarks
                rl_vip_send_free.visibility = View.GONE
            } else if (UserInfoManager.isYearVip() && vipNumber < vipSendFree) {
                if (ShopInfoManager.isDirectSaleShop()) {
                    this.freightCost = 0F
                    tv_send_money_vip_hint.text = "PLUS会员减免配送费1次（每年共${vipSendFree}次）"
                    tv_send_money_original.text = "￥${data.freightCost}"
                    // Assigning flags replaces all of the paint's flags with strike-through alone.
                    tv_send_money_original.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    rl_vip_send_free.visibility = View.VISIBLE
                } else {
                    this.freightCost = freightCost
                    if (!data.timeRemark.isNullOrEmpty()) {
                        tv_send_money_add_hint.text = data.timeRemark
                    } else if (!data.dateRemark.isNullOrEmpty()) {
                        tv_send_money_add_hint.text = data.dateRemark
                    }
                    rl_vip_send_free.visibility = View.GONE
                }
            } else if (!data.rechargeUserNumber.isNullOrEmpty() && rechargeNumber > 0) {
                if (ShopInfoManager.isDirectSaleShop()) {
                    this.freightCost = 0F
                    tv_send_money_vip_hint.text = "储值减免配送费1次（剩余${data.rechargeUserNumber}次）"
                    tv_send_money_original.text = "￥${data.freightCost}"
                    tv_send_money_original.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    rl_vip_send_free.visibility = View.VISIBLE
                } else {
                    this.freightCost = freightCost
                    if (!data.timeRemark.isNullOrEmpty()) {
                        tv_send_money_add_hint.text = data.timeRemark
                    } else if (!data.dateRemark.isNullOrEmpty()) {
                        tv_send_money_add_hint.text = data.dateRemark
                    }
                    rl_vip_send_free.visibility = View.GONE
                }
            } else {
                this.freightCost = freightCost
                if (!data.timeRemark.isNullOrEmpty()) {
                    tv_send_money_add_hint.text = data.timeRemark
                } else if (!data.dateRemark.isNullOrEmpty()) {
                    tv_send_money_add_hint.text = data.dateRemark
                }
                rl_vip_send_free.visibility = View.GONE
            }
            // The member upsell row is shown only to users who are not yearly members, only at
            // direct-sale shops, and only when delivery is possible at all.
            if (!UserInfoManager.isYearVip() && ShopInfoManager.isDirectSaleShop()) {
                tv_send_money_vip_times.text = Html.fromHtml("每年享<font color='#FE0000'>${vipSendFree}</font>次免费配送")
                rl_vip_open.visibility = View.VISIBLE
            } else {
                rl_vip_open.visibility = View.GONE
            }
        }
    }

    /**
     * The commodity list is not read, and home delivery is always preselected. changeDeliveryType
     * is also called directly, because the radio listener fires only when the checked id changes
     * and the totals must refresh after every settlement.
     */
    private fun selectDeliveryTypeDefault(commodityList: List<CommodityX>) {
        //默认配送
        radio_delivery_type_shop_trans.isChecked = true
        changeDeliveryType(DELIVERY_TYPE_SEND)
    }


    private fun isHasCouponCanUse(productList: List<CommodityX>) {
        val goodsList = ArrayList<GoodsDetail>()
        productList.forEachIndexed { index, commodityX ->
            goodsList.add(GoodsDetail(commodityX.commodityTotal, commodityX.commodityId, index.toString(),
                commodityX.commodityName, commodityX.price, commodityX.commodityNumber, commodityX.commodityLabels))
        }
        payViewModel.ifHasCoupon(IfHasCouponBean(0, 10, ShopInfoManager.getShopId(),
            Tran("flow_no", goodsList, "pos_no", "%.2f".format(Locale.ROOT, payTotalAmount).toDouble(), "tran_id"),
            UserInfoManager.getUserId())).observe(this,
            Observer<BaseResponseEntity<IfHasCouponEntity>> {
                if (it == null || !it.success() || it.data().coupons.isNullOrEmpty()){
                    setCouponStatus(null)
                    return@Observer
                }
                coupons.clear()
                coupons.addAll(it.data().coupons)
                setCouponStatus(coupons)
            })
    }

    /**
     * When coupons exist, the first one is selected automatically, which also recomputes the
     * totals. Without any, the row stops responding to clicks.
     */
    private fun setCouponStatus(couponList: List<IfHasCouponEntity.Coupon>?){
        if (couponList.isNullOrEmpty()){
            tv_coupon.text = "暂无可用优惠券"
            rl_coupon.isClickable = false
            tv_coupon.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
        } else {
            rl_coupon.isClickable = true
            tv_coupon.setTextColor(ContextCompat.getColor(this, R.color.color_FF1A1A))
            selectCoupon(couponList[0])
        }
    }

    /**
     * Cancelling the dialog clears the selection, and confirming selects the chosen coupon. The
     * current selection is passed in together with the list.
     */
    private fun showSelectCouponDialog(){
        if (coupons.isEmpty()) return
        SelectCouponDialog.start(this, coupons, DialogInterface.OnCancelListener {
            selectCoupon(null)
        }, object : OnConfirmClickListener<IfHasCouponEntity.Coupon>{
            override fun onConfirmClick(confirmData: IfHasCouponEntity.Coupon) {
                selectCoupon(confirmData)
            }
        }, selectedCoupon)
    }

    /**
     * Every coupon change ends in amountObserve, because the coupon lowers the payable total and
     * also feeds the pickup threshold and the zero-minimum check.
     */
    private fun selectCoupon(coupon: IfHasCouponEntity.Coupon?){
        if (coupon == null){
            this.selectedCoupon = null
            couponAmount = 0F
            tv_coupon.text ="(${coupons.size})张可用"
        } else {
            this.selectedCoupon = coupon
            couponAmount = coupon.face_value.toFloat()
            val couponStr = "%.2f".format(couponAmount)
            tv_coupon.text ="-¥${couponStr}"
        }
        amountObserve()
    }

    /**
     * Shows a fixed explanation of how the delivery fee is priced.
     */
    private fun showSendMoneyRuleDialog(){
        TextDialog.start(this,"配送费计价规则", "配送费受配送距离、难度、时段、天气、运力、商品（数量、价格）等因素影响，商户首页及商品浏览页的配送费仅为预估配送费金额，最终以订单结算页显示的配送费金额为准，当商品在享受各项优惠的减免金额后，如遇价格为0元时，配送费为0元。")
    }

    /**
     * Runs after each delivery-type change: the hours row, then the delivery fee, then the full
     * amount refresh.
     */
    private fun deliveryTypeObserve(){
        setSendTimeHint(deliveryType)
        setSendMoneyReal(deliveryType)
        amountObserve()
    }

    /**
     * Order matters here. setSelfGetReal runs first because it sets discountsSelfGet, and both
     * getDiscountsTotalAmount and getPayTotalAmount read that value. setPackingMoneyReal runs
     * before setSendHint, so the hint, like the submit check, compares against the total with the
     * current packing money.
     */
    private fun amountObserve(){
        setSelfGetReal(deliveryType)
        setSelfGetDiscountsHint()
        val discountsTotalAmountStr = "%.2f".format(getDiscountsTotalAmount())
        tv_discounts_amount.text = "-¥${discountsTotalAmountStr}"
        setPackingMoneyReal(deliveryType)
        setSendHint(deliveryType, getPayTotalAmount(), deliveryPrice)
        val payTotalAmountStr = "%.2f".format(getPayTotalAmount())
        tv_pay_total_amount_1.text = "¥$payTotalAmountStr"
        tv_pay_total_amount.text = "应付：¥ $payTotalAmountStr"
    }

    /**
     * True only when a coupon is selected and its activity_id is in the settlement's isZero list.
     * The delivery minimum is then ignored both in the hint and on submit.
     */
    private fun isCanZeroSend(): Boolean {
        return selectedCoupon != null && !zeroSendCodeList.isNullOrEmpty() && zeroSendCodeList!!.contains(selectedCoupon?.activity_id)
    }

    /**
     * All three types use the same rule: the shop hours row appears only outside opening time.
     */
    private fun setSendTimeHint(deliveryType: String){
        when(deliveryType){
            DELIVERY_TYPE_SEND -> {
                rl_shop_open_time.visibility = if(ShopInfoManager.isNowAtOpenTime()) View.GONE else View.VISIBLE
            }
            DELIVERY_TYPE_SELF_GET -> {
                rl_shop_open_time.visibility = if(ShopInfoManager.isNowAtOpenTime()) View.GONE else View.VISIBLE
            }
            DELIVERY_TYPE_GIFT_CARD -> {
                rl_shop_open_time.visibility = if(ShopInfoManager.isNowAtOpenTime()) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Example: payTotalAmount 50, coupon 5 and threshold 39 give 45 >= 39, so with pickup selected
     * the reduction applies and its row is added once. The contains check keeps repeated
     * amountObserve calls from adding it twice. Every other case removes the row and sets the
     * reduction to 0.
     */
    private fun setSelfGetReal(deliveryType: String){
        if (deliveryType == DELIVERY_TYPE_SELF_GET && payTotalAmount - couponAmount >= discountsSelfGetLimitPrice){
            discountsSelfGet = discountsSelfGetValue
            if (discountsSelfGetBean != null && !discountsAdapter.data.contains(discountsSelfGetBean)) {
                discountsAdapter.data.add(discountsSelfGetBean)
                discountsAdapter.notifyDataSetChanged()
            }
        } else {
            discountsSelfGet = 0F
            if (discountsSelfGetBean != null) {
                discountsAdapter.data.remove(discountsSelfGetBean)
                discountsAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * The reduction label uses the same threshold as setSelfGetReal but does not look at the
     * delivery type, so it can be visible while home delivery is selected.
     */
    private fun setSelfGetDiscountsHint(){
        tv_self_get_discounts_hint.visibility =
            if (discountsSelfGetValue > 0 && (payTotalAmount - couponAmount) >= discountsSelfGetLimitPrice){
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * The delivery fee counts only for home delivery with canSend true. Otherwise freightCostReal
     * is 0 and the fee row is hidden.
     */
    private fun setSendMoneyReal(deliveryType: String){
        if (deliveryType != DELIVERY_TYPE_SEND) {
            freightCostReal = 0F
            ll_send_money.visibility = View.GONE
        } else {
            if (canSend) {
                freightCostReal = freightCost
                tv_send_money.text = "￥${freightCostReal}"
                ll_send_money.visibility = View.VISIBLE
            } else {
                freightCostReal = 0F
                ll_send_money.visibility = View.GONE
            }
        }
    }

    /**
     * Mirrors setSendMoneyReal for the packing fee, with a positive packingMoney as the only extra
     * condition.
     */
    private fun setPackingMoneyReal(deliveryType: String){
        if (deliveryType != DELIVERY_TYPE_SEND) {
            packingMoneyReal = 0F
            rl_packing_money.visibility = View.GONE
        } else {
            if (packingMoney > 0) {
                packingMoneyReal = packingMoney
                tv_packing_money.text = "￥${packingMoneyReal}"
                rl_packing_money.visibility = View.VISIBLE
            } else {
                packingMoneyReal = 0F
                rl_packing_money.visibility = View.GONE
            }
        }
    }

    /**
     * Below the minimum, the bottom bar shows how much more to buy and the button becomes a browse
     * prompt, which the submit handler turns into going home. The gap uses BigDecimal built from
     * the floats' strings, so 30.0 minus 25.6 gives exactly 4.4 instead of a long binary fraction.
     */
    private fun setSendHint(deliveryType: String, totalPayAmount: Float, sendMoney: Float){
        if (deliveryType == DELIVERY_TYPE_SEND && isAddressDistanceCanSend && totalPayAmount < sendMoney && !isCanZeroSend()) {
            val decimal = BigDecimal(totalPayAmount.toString())
            val result = (BigDecimal(sendMoney.toString())).subtract(decimal).toFloat()
            val source = "再购${result}元,可享受${sendMoney}元配送"
            val builder = SpannableString(source)
            // The colour covers indices 2 to 6, right after the two-character prefix; for a gap of
            // 12.5 that span is "12.5元".
            builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_F02615)),
                2,
                7,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            tv_bottom_hint.text = builder
            rl_bottom_hint.visibility = View.VISIBLE

            tv_to_pay.text = "再逛逛"
            tv_to_pay.setBackgroundResource(R.drawable.shape_submit_order_stroll)
        } else {
            rl_bottom_hint.visibility = View.GONE
            tv_to_pay.text = "结算($countTotal)"
            tv_to_pay.setBackgroundResource(R.drawable.shape_shopping_car_pay)
        }
    }

    private fun showOutSendTimeHintDialog(){
        OutSendTimeHintDialog.start(this, "超出配送时间", "门店营业时间为${ShopInfoManager.getShopStartTime()}-${ShopInfoManager.getShopEndTime()}\n可选择配送时间进行预约下单", "确定")
    }

    /**
     * The banner shows only with a positive threshold and a total that meets the delivery minimum.
     * Example: threshold 100 and total 80 show the gap "20.0元" and a link home; at 100 or more the
     * reached message shows instead.
     */
    private fun setLotteryHint(){
        if (orderLotteryCondition > 0 && getPayTotalAmount() >= deliveryPrice){
            if (getPayTotalAmount() >= orderLotteryCondition){
                tv_bottom_lottery_select.visibility = View.GONE
                ll_bottom_lottery_hint_1.visibility = View.VISIBLE
                ll_bottom_lottery_hint_2.visibility = View.GONE
            }else{
                tv_bottom_lottery_hint_money.text = "${orderLotteryCondition - getPayTotalAmount()}元"
                tv_bottom_lottery_select.visibility = View.VISIBLE
                ll_bottom_lottery_hint_1.visibility = View.GONE
                ll_bottom_lottery_hint_2.visibility = View.VISIBLE
            }
            rl_bottom_lottery_hint.visibility = View.VISIBLE
        } else {
            rl_bottom_lottery_hint.visibility = View.GONE
        }
    }

    /**
     * Loads the selectable times and opens the time dialog. While the shop is open and the first
     * day has times, an extra CurrentTime goes to the front of that day's list. A failed response
     * only closes the loading dialog.
     */
    private fun getAppointmentTime(){
        loading(false)
        payViewModel.getAppointmentTime().observe(this, Observer<BaseResponse<AppointmentTimeEntity>> {
            finishLoading()
            if (it != null) {
                try {
                    if (it.success()) {
                        val data = it.data()
                        //默认加上立即送出
                        if (ShopInfoManager.isNowAtOpenTime()
                            && !data.appointmentTime.isNullOrEmpty()
                            && !data.appointmentTime[0].currentTimeList.isNullOrEmpty()
                        ) {
                            data.appointmentTime[0].currentTimeList.add(0,
                                CurrentTime("", "",
                                    "", "1"))
                        }
                        showSendTimeSelectDialog(data)
                    }
                } catch (e: Exception){
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * The confirmed choice replaces sendTimeSelectInfo and updates the labels, then refreshData(2)
     * reloads everything because settlement takes the appointment time. The previous choice, or an
     * empty one, is passed in as the starting selection.
     */
    private fun showSendTimeSelectDialog(data: AppointmentTimeEntity){
        SendTimeSelectDialog.start(this, data, sendTimeSelectInfo ?: SendTimeSelectInfo(), object : OnConfirmClickListener<SendTimeSelectInfo>{
            override fun onConfirmClick(confirmData: SendTimeSelectInfo) {
                sendTimeSelectInfo = confirmData
                if (confirmData.type == "1"){
                    tv_send_time_type.text = "立即送出"
                    tv_send_time_type.setTextColor(ContextCompat.getColor(this@SubmitOrderActivity, R.color.color_333333))
                    tv_send_time_date_time.visibility = View.GONE
                    tv_send_hint.visibility = View.VISIBLE
                } else {
                    tv_send_time_type.text = "预约送达"
                    tv_send_time_type.setTextColor(ContextCompat.getColor(this@SubmitOrderActivity, R.color.color_333333))
                    tv_send_time_date_time.text = Html.fromHtml("${confirmData.date}<span style='color:#35A5FF'>[${confirmData.week}]</span>${confirmData.time}-${confirmData.endTime}")
                    tv_send_time_date_time.visibility = View.VISIBLE
                    tv_send_hint.visibility = if (isAddressDistanceCanSend) View.GONE else View.VISIBLE
                }
                refreshData(2)
            }
        })
    }

    private fun showOutStockNoGiveDialog(commodityList: List<CommodityX>,
                                         fullPresentList: List<FullPresent>){
        if (ShoppingCarDataHelper.isOutStockNoGive(commodityList, fullPresentList)) {
            CommonDialog.start(this, "温馨提示", "当前订单存在赠品已赠完的情况，此时该赠品不再赠送", "确认", "", null)
        }
    }

    /**
     * Builds and sends the order. The coupon list holds the selected coupon and, when it applies,
     * the pickup reduction as a second entry with a fixed code, so both reductions reach the
     * server in the same form.
     */
    private fun commitOrder(){
        loading(false)
        val remark = et_remark.text.toString()
        val invitationCode = et_recommend.text.toString()
        val couponInfo = ArrayList<CouponInfo>()
        couponInfo.clear()
        if (selectedCoupon != null){
            couponInfo.add(CouponInfo(selectedCoupon!!.code, selectedCoupon!!.name, selectedCoupon!!.face_value.toString()))
        }
        if (discountsSelfGet > 0) {
            couponInfo.add(CouponInfo("00000000", "到店自取立减", discountsSelfGet.toString()))
        }
        val commitOrderBean = CommitOrderBean(typeThree = commitType,
            deliveryType = deliveryType, distance = distance, remark = remark, invitationCode = invitationCode,
            couponInfo = couponInfo, creditCommodityId = creditCommodityId)
        // Address fields are copied only when an address is chosen. street is sent as street
        // joined with detailAddress, and an empty name or phone leaves the bean's own value.
        if (selectedAddress != null) {
            if (selectedAddress!!.name.isNotEmpty()){
                commitOrderBean.consigneeName = selectedAddress!!.name
            }
            if (selectedAddress!!.phoneNum.isNotEmpty()) {
                commitOrderBean.consigneeMobile = selectedAddress!!.phoneNum
            }
            commitOrderBean.addressId = selectedAddress!!.addressId
            commitOrderBean.province = selectedAddress!!.province
            commitOrderBean.city = selectedAddress!!.city
            commitOrderBean.district = selectedAddress!!.district
            commitOrderBean.street = selectedAddress!!.street+selectedAddress!!.detailAddress
        }
        // Appointments send type "2" and a time converted from yyyy-MM-dd HH:mm to yyyy-MM-dd
        // HH:mm:ss. If TimeUtils throws, ":00" is appended by hand to get the same shape. Anything
        // else, including no choice, is sent as type "1".
        if (sendTimeSelectInfo != null){
            if (sendTimeSelectInfo!!.type == "2"){
                val deliveryTime = try {
                    TimeUtils.format("${sendTimeSelectInfo!!.date} ${sendTimeSelectInfo!!.time}", "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss")
                } catch (e: Exception){
                    e.printStackTrace()
                    "${sendTimeSelectInfo!!.date} ${sendTimeSelectInfo!!.time}:00"
                }
                commitOrderBean.orderDeliveryType = "2"
                commitOrderBean.orderDeliveryTime = deliveryTime
            } else {
                commitOrderBean.orderDeliveryType = "1"
            }
        } else {
            commitOrderBean.orderDeliveryType = "1"
        }
        // On success the payment screen opens with the new order id and the payable total computed
        // here; a failure shows the server message. This page is not finished in either case.
        payViewModel.commitOrder(commitOrderBean).observe(this, Observer<BaseResponse<CommitOrderEntity>> {
            finishLoading()
            if (it != null && it.success()) {
                RouterManager.routerToPayActivity(this, it.data().orderId, Constant.ORDER_TYPE_NORMAL_ORDER_CREATE,
                    "", getPayTotalAmount(), 90000L, true)
            } else {
                it?.message()?.let { s -> ToastUtils.showToast(s) }
            }
        })
    }

}
