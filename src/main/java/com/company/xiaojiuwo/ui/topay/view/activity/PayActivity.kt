/*
 * Runs a checkout screen for one order. init reads the order id, type, amount, deadline and an
 * optional VIP bean from the launching Intent. It then either settles a zero-amount order at once
 * or shows the payment-method list and, for known order types, loads the order's real total,
 * countdown and the user's wallet balance. The chosen method is kept in payType, which toPay, the
 * code-entry listener and the request helpers all read; balance-based methods go through a
 * verification-code page before any request is sent. Successful balance and zero-amount payments,
 * results from onActivityResult and EventBus MessageEvents all end in payComplete, which routes by
 * order type and then finishes the screen.
 */
package com.company.xiaojiuwo.ui.topay.view.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.iwgang.countdownview.CountdownView

import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.config.Constant
import com.company.xiaojiuwo.ui.groupbuy.view.activity.GroupBuyPayResultActivity
import com.company.xiaojiuwo.ui.groupbuyorder.entity.request.GroupBuyOrderPayBean
import com.company.xiaojiuwo.ui.groupbuyorder.viewmodel.GroupOrderViewModel
import com.company.xiaojiuwo.ui.mine.viewmodel.MineViewModel
import com.company.xiaojiuwo.ui.order.entity.request.OrderIdBean
import com.company.xiaojiuwo.ui.order.viewmodel.OrderViewModel
import com.company.xiaojiuwo.ui.topay.entity.request.OrderPayBean
import com.company.xiaojiuwo.ui.topay.entity.request.OrderPayPriceZeroBean
import com.company.xiaojiuwo.ui.topay.viewmodel.PayViewModel
import com.company.xiaojiuwo.ui.vip.entity.request.VipPayBean
import com.company.xiaojiuwo.ui.vip.viewmodel.VipViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.jyn.vcview.VerificationCodeView
import com.ralrotec.base.event.MessageEvent
import com.ralrotec.base.manager.CountDownManager
import com.ralrotec.base.utils.KeyboardUtils
import com.ralrotec.base.utils.TimeUtils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PayActivity : BaseActivity() {

    /**
     * Optional request bean read from the serializable "vipPayBean" extra and left null when the
     * extra is absent; only the VIP order type reads it, and toPay sets its payType before sending
     * it.
     */
    private var vipPayBean: VipPayBean? = null
    /**
     * 零元支付
     */
    private var zeroPayEnable = false

    /**
     * Each view model is built directly by NewInstanceFactory on first use, so it is not held in
     * this activity's ViewModelStore and a recreated activity gets fresh instances.
     */
    private val payViewModel by lazy { ViewModelProvider.NewInstanceFactory().create(PayViewModel::class.java) }
    private val orderViewModel by lazy { ViewModelProvider.NewInstanceFactory().create(OrderViewModel::class.java) }
    private val groupOrderViewModel by lazy { ViewModelProvider.NewInstanceFactory().create(GroupOrderViewModel::class.java) }
    private val vipViewModel by lazy { ViewModelProvider.NewInstanceFactory().create(VipViewModel::class.java) }
    private val mineViewModel by lazy { ViewModelProvider.NewInstanceFactory().create(MineViewModel::class.java) }

    private var orderId = ""
    private var activityId = ""
    private var orderType = ""
    /**
     * -100f marks a missing amount. It is the Intent default, toPay refuses to pay and leaves
     * while it is still set, and getOrderInfo overwrites it with the order's real total.
     */
    private var payAmount = -100f
    /**
     * Wallet balance from getBalanceInfo. It stays 0 until that request answers, so
     * payTypeSelect("3") is ignored for any positive amount until then.
     */
    private var balance = 0f
    /**
     * Time left for the countdown, with -2 as the Intent default. getOrderInfo replaces it and
     * starts the countdown view only when the new value is positive.
     */
    private var payTime = -2L
    /**
     * Only payTypeSelect changes this value; toPay and the code-entry listener read it to pick a
     * request.
     */
    private var payType = "3" // 0 微信，2 银联，3 余额，4 混合支付
    /**
     * Cleared when the countdown ends or when the fetched time left is not positive. While it is
     * false, toPay starts no payment at all.
     */
    private var isCanPay = true

    override fun setContentView() = R.layout.activity_pay

    override fun resetTheme() {
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun init() {
        // 注册事件
        EventBus.getDefault().register(this)

        // Missing extras fall back to empty strings, so an absent orderType lands in the else
        // branches below and in toPay.
        orderId = intent.getStringExtra("orderId") ?: ""
        orderType = intent.getStringExtra("orderType") ?: ""
        activityId = intent.getStringExtra("activityId") ?: ""
        payAmount = intent.getFloatExtra("payAmount", -100f)
        payTime = intent.getLongExtra("payTime", -2)
        zeroPayEnable = intent.getBooleanExtra("zeroPayEnable", false)
        val payBean  = intent.getSerializableExtra("vipPayBean")
        if (payBean != null) {
            vipPayBean = payBean as VipPayBean
        }

        // Zero-amount path: with zeroPayEnable set and an amount of 0 or less, including the -100f
        // default, the method list is hidden and the order is settled at once. For example,
        // payAmount 0f sends orderPayPriceZero and then ends in payComplete.
        if (zeroPayEnable && payAmount <= 0) {
            findViewById<LinearLayout>(R.id.ll_content).visibility = View.GONE
            orderPayPriceZero(orderId)
        } else {
            findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
            when (orderType) {
                // Known normal, group-buy, cut-price and flash-sale types start with type "0"
                // selected, then fetch the real total and the balance. The two requests are
                // independent, so getBalanceInfo compares against the Intent amount if it answers
                // before the order detail does.
                Constant.ORDER_TYPE_NORMAL_ORDER_CREATE, Constant.ORDER_TYPE_NORMAL_ORDER_LIST, Constant.ORDER_TYPE_NORMAL_ORDER_DETAIL,
                Constant.ORDER_TYPE_GROUP_BUY_ORDER_CREATE, Constant.ORDER_TYPE_GROUP_BUY_ORDER_JOIN, Constant.ORDER_TYPE_GROUP_BUY_ORDER_LIST, Constant.ORDER_TYPE_GROUP_BUY_ORDER_DETAIL,
                Constant.ORDER_TYPE_CUT_PRICE_ORDER_CREATE, Constant.ORDER_TYPE_CUT_PRICE_ORDER_LIST, Constant.ORDER_TYPE_CUT_PRICE_ORDER_DETAIL,
                Constant.ORDER_TYPE_FLASH_SALE_ORDER_CREATE, Constant.ORDER_TYPE_FLASH_SALE_ORDER_LIST, Constant.ORDER_TYPE_FLASH_SALE_ORDER_DETAIL -> {
                    payTypeSelect("0")
                    getOrderInfo(orderId)
                    getBalanceInfo()
                }
                else -> {
                    // All other types, including the VIP type, hide the balance row and start with
                    // type "0" selected.
                    findViewById<RelativeLayout>(R.id.rl_balance_pay).visibility = View.GONE
                    payTypeSelect("0")
                }
            }
        }
    }

    override fun setListener() {
        TitleBarManager.backListener(findViewById(R.id.toolbar)) {
            back()
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            back()
        }

        // Once the countdown reaches zero, later taps on the pay button only show the timeout
        // toast.
        findViewById<CountdownView>(R.id.cdv).setOnCountdownEndListener {
            isCanPay = false
        }

        findViewById<RelativeLayout>(R.id.rl_wechart_pay).setOnClickListener {
            payTypeSelect("0")
        }
        findViewById<RelativeLayout>(R.id.rl_up_pay).setOnClickListener {
            payTypeSelect("2")
        }
        // payTypeSelect ignores this tap while the balance is below the amount.
        findViewById<RelativeLayout>(R.id.rl_balance_pay).setOnClickListener {
            payTypeSelect("3")
        }
        findViewById<RelativeLayout>(R.id.rl_mixed_pay).setOnClickListener {
            payTypeSelect("4")
        }

        findViewById<TextView>(R.id.tv_pay).setOnClickListener {
            toPay()
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            back()
        }

        // Returns from the code page to the method list and hides the keyboard.
        findViewById<RelativeLayout>(R.id.rl_code_pay_type).setOnClickListener {
            switchBalancePage(1)
        }

        // Focuses the first code cell with the keyboard before requesting the code.
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener {
            KeyboardUtils.showKeyboard(this, findViewById<VerificationCodeView>(R.id.code_view).getChildAt(0))
            sendCode()
        }

        findViewById<VerificationCodeView>(R.id.code_view).setOnCodeFinishListener(object:
            VerificationCodeView.OnCodeFinishListener {
            override fun onTextChange(view: View?, content: String?) {
            }

            // Fires when every code cell is filled. The code goes to the balance or mixed request
            // according to payType, and any other type does nothing. A null content becomes the
            // string "null" through toString.
            override fun onComplete(view: View?, content: String?) {
                when (payType) {
                    "3" -> {
                        toBalancePay(content.toString())
                    }
                    "4" -> {
                        toMixedPay(content.toString())
                    }
                }
            }
        })
    }

    /**
     * Sets the four check marks so only the chosen row shows the selected icon, then stores the
     * choice in payType. An unknown value changes nothing. "3" is refused with no visual change
     * when balance is below payAmount, for example balance 20 against amount 35.5.
     */
    private fun payTypeSelect(payTypeSelected: String) {
        when (payTypeSelected) {
            "0" -> {
                findViewById<ImageView>(R.id.iv_wechart_pay_select).setImageResource(R.mipmap.icon_pay_selected)
                findViewById<ImageView>(R.id.iv_up_pay_select).setImageResource(R.color.transparent)
                findViewById<ImageView>(R.id.iv_balance_pay_select).setImageResource(R.color.transparent)
                findViewById<ImageView>(R.id.iv_mixed_pay_select).setImageResource(R.color.transparent)
                payType = payTypeSelected
            }
            "2" -> {
                findViewById<ImageView>(R.id.iv_wechart_pay_select).setImageResource(R.color.transparent)
                findViewById<ImageView>(R.id.iv_up_pay_select).setImageResource(R.mipmap.icon_pay_selected)
                findViewById<ImageView>(R.id.iv_balance_pay_select).setImageResource(R.color.transparent)
                findViewById<ImageView>(R.id.iv_mixed_pay_select).setImageResource(R.color.transparent)
                payType = payTypeSelected
            }
            "3" -> {
                if (balance < payAmount) {
                    return
                }
                findViewById<ImageView>(R.id.iv_wechart_pay_select).setImageResource(R.color.transparent)
                findViewById<ImageView>(R.id.iv_up_pay_select).setImageResource(R.color.transparent)
                findViewById<ImageView>(R.id.iv_balance_pay_select).setImageResource(R.mipmap.icon_pay_selected)
                findViewById<ImageView>(R.id.iv_mixed_pay_select).setImageResource(R.color.transparent)
                payType = payTypeSelected
            }
            "4" -> {
                findViewById<ImageView>(R.id.iv_wechart_pay_select).setImageResource(R.color.transparent)
                findViewById<ImageView>(R.id.iv_up_pay_select).setImageResource(R.color.transparent)
                findViewById<ImageView>(R.id.iv_balance_pay_select).setImageResource(R.color.transparent)
                findViewById<ImageView>(R.id.iv_mixed_pay_select).setImageResource(R.mipmap.icon_pay_selected)
                payType = payTypeSelected
            }
        }
    }

    /**
     * @param pageType 1 选择页，2 验证码页
     */
    private fun switchBalancePage(pageType: Int) {
        // Toggles between the method list and the code page and hides or shows the keyboard to
        // match; any other value does nothing.
        when (pageType) {
            1 -> {
                findViewById<LinearLayout>(R.id.ll_pay_type_select).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_pay_code).visibility = View.GONE
                KeyboardUtils.hideKeyboard(this)
            }
            2 -> {
                findViewById<LinearLayout>(R.id.ll_pay_type_select).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_pay_code).visibility = View.VISIBLE
                KeyboardUtils.showKeyboard(this, findViewById<VerificationCodeView>(R.id.code_view).getChildAt(0))
            }
        }
    }

    private fun toPay() {
        // The checks run in order: the expired deadline first, then the -100f missing-amount
        // marker, which also leaves the screen through back().
        if (!isCanPay) {
            ToastUtils.showToast("订单超时，请重新下单")
            return
        }
        if (payAmount == -100f) {
            ToastUtils.showToast("支付金额不正确")
            back()
            return
        }
        // Normal, cut-price and flash-sale orders send type "0" at once and move balance ("3") or
        // mixed ("4") to the code page. Group-buy orders do the same for "0" and "3", and "4" does
        // nothing there.
        when (orderType) {
            Constant.ORDER_TYPE_NORMAL_ORDER_CREATE, Constant.ORDER_TYPE_NORMAL_ORDER_LIST, Constant.ORDER_TYPE_NORMAL_ORDER_DETAIL,
            Constant.ORDER_TYPE_CUT_PRICE_ORDER_CREATE, Constant.ORDER_TYPE_CUT_PRICE_ORDER_LIST, Constant.ORDER_TYPE_CUT_PRICE_ORDER_DETAIL,
            Constant.ORDER_TYPE_FLASH_SALE_ORDER_CREATE, Constant.ORDER_TYPE_FLASH_SALE_ORDER_LIST, Constant.ORDER_TYPE_FLASH_SALE_ORDER_DETAIL -> {
                when (payType) {
                    "0" -> {
                        orderWeChatPay(orderId, activityId, payType)
                    }
                    "3", "4" -> {
                        switchBalancePage(2)
                    }
                }
            }
            Constant.ORDER_TYPE_GROUP_BUY_ORDER_CREATE, Constant.ORDER_TYPE_GROUP_BUY_ORDER_JOIN, Constant.ORDER_TYPE_GROUP_BUY_ORDER_LIST, Constant.ORDER_TYPE_GROUP_BUY_ORDER_DETAIL -> {
                when (payType) {
                    "0" -> {
                        groupBuyingOrderWeChatPay(orderId, payType)
                    }
                    "3" -> {
                        switchBalancePage(2)
                    }
                }
            }
            Constant.ORDER_TYPE_VIP_ORDER_CREATE -> {
                // The VIP bean carries the chosen type into the request; only type "0" sends it.
                vipPayBean?.payType = payType
                if (payType == "0") {
                    vipWeChatPay(vipPayBean!!)
                }
            }
            else -> {
                // Unlisted types, including an empty one, use the normal order request for type
                // "0".
                if (payType == "0") {
                    orderWeChatPay(orderId, activityId, payType)
                }
            }
        }
    }

    private fun toBalancePay(code: String) {
        // Picks the balance request by order family; types outside both lists send nothing.
        when (orderType) {
            Constant.ORDER_TYPE_NORMAL_ORDER_CREATE, Constant.ORDER_TYPE_NORMAL_ORDER_LIST, Constant.ORDER_TYPE_NORMAL_ORDER_DETAIL,
            Constant.ORDER_TYPE_CUT_PRICE_ORDER_CREATE, Constant.ORDER_TYPE_CUT_PRICE_ORDER_LIST, Constant.ORDER_TYPE_CUT_PRICE_ORDER_DETAIL,
            Constant.ORDER_TYPE_FLASH_SALE_ORDER_CREATE, Constant.ORDER_TYPE_FLASH_SALE_ORDER_LIST, Constant.ORDER_TYPE_FLASH_SALE_ORDER_DETAIL -> {
                orderBalancePay(orderId, activityId, payType, code)
            }
            Constant.ORDER_TYPE_GROUP_BUY_ORDER_CREATE, Constant.ORDER_TYPE_GROUP_BUY_ORDER_JOIN, Constant.ORDER_TYPE_GROUP_BUY_ORDER_LIST, Constant.ORDER_TYPE_GROUP_BUY_ORDER_DETAIL -> {
                groupBuyingOrderBalancePay(orderId, payType, code)
            }
        }
    }

    private fun toMixedPay(code: String) {
        // Only normal, cut-price and flash-sale orders have a mixed request; other types send
        // nothing.
        when (orderType) {
            Constant.ORDER_TYPE_NORMAL_ORDER_CREATE, Constant.ORDER_TYPE_NORMAL_ORDER_LIST, Constant.ORDER_TYPE_NORMAL_ORDER_DETAIL,
            Constant.ORDER_TYPE_CUT_PRICE_ORDER_CREATE, Constant.ORDER_TYPE_CUT_PRICE_ORDER_LIST, Constant.ORDER_TYPE_CUT_PRICE_ORDER_DETAIL,
            Constant.ORDER_TYPE_FLASH_SALE_ORDER_CREATE, Constant.ORDER_TYPE_FLASH_SALE_ORDER_LIST, Constant.ORDER_TYPE_FLASH_SALE_ORDER_DETAIL -> {
                orderMixedPay(orderId, activityId, payType, code)
            }
        }
    }

    private fun getOrderInfo(orderId: String) {
        // Shows the loading state over the content until the order detail answers.
        loading(findViewById<LinearLayout>(R.id.ll_content))
        orderViewModel.orderDetail(OrderIdBean(orderId)).observe(this, Observer {
            try {
                if (it != null && it.success()) {
                    // TimeUtils derives the time left from the order's creation time and the
                    // server's current time. A result of 0 or less blocks payment and leaves the
                    // countdown unstarted.
                    payTime = TimeUtils.currentTimeLastHalfHour(it.data().orders.createTime, it.data().orders.currentTimeMillis)
                    isCanPay = payTime > 0
                    if (payTime > 0) {
                        findViewById<CountdownView>(R.id.cdv).start(payTime)
                    }
                    // The server total replaces the Intent amount, so later checks, the price text
                    // and payComplete use it. For example, a realTotal of 12.5 is shown as ￥12.50.
                    payAmount = it.data().orders.realTotal.toFloat()
                    findViewById<TextView>(R.id.tv_pay_money).text = "￥${String.format("%.2f", payAmount)}"
                    loadingSuccess(findViewById<LinearLayout>(R.id.ll_content))
                } else {
                    loadingFail(findViewById<LinearLayout>(R.id.ll_content), it?.message())
                }
            } catch (e: Exception) {
                e.printStackTrace()
                loadingFail(findViewById<LinearLayout>(R.id.ll_content))
            }
        })
    }

    private fun getBalanceInfo() {
        mineViewModel.balanceInfo().observe(this, Observer {
            try {
                // A failed or null response changes nothing, which leaves balance at 0 and keeps
                // the type "0" selection made in init.
                if (it != null && it.success()) {
                    balance = it.data().balance
                    // The code page shows the amount as it stands now, which may still be the
                    // Intent value if the order detail has not answered yet.
                    findViewById<TextView>(R.id.tv_pay_code_money).text = "￥${String.format("%.2f", payAmount)}"
                    findViewById<TextView>(R.id.tv_balance).text = "余额（${String.format("%.2f", balance)}）"
                    // There are three cases. If the balance covers the amount (e.g. 50 against
                    // 35.5), balance is selected and mixed is hidden. If the balance is positive
                    // but short (e.g. 10), the balance row is greyed out and mixed is offered only
                    // for normal, cut-price and flash-sale orders. If the balance is 0 or less,
                    // both rows are hidden.
                    if (balance >= payAmount) {
                        payTypeSelect("3")
                        findViewById<ImageView>(R.id.iv_pay_type).setImageResource(R.mipmap.icon_balance_pay)
                        findViewById<TextView>(R.id.tv_pay_type).text = "余额（${String.format("%.2f", balance)}）"

                        findViewById<ImageView>(R.id.iv_balance_pay).setImageResource(R.mipmap.icon_balance_pay)
                        findViewById<TextView>(R.id.tv_balance).setTextColor(ContextCompat.getColor(this, R.color.color_333333))
                        findViewById<RelativeLayout>(R.id.rl_balance_pay).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rl_mixed_pay).visibility = View.GONE
                    } else if (balance > 0 && balance < payAmount) {
                        findViewById<ImageView>(R.id.iv_balance_pay).setImageResource(R.mipmap.icon_balance_pay_disable)
                        findViewById<TextView>(R.id.tv_balance).setTextColor(ContextCompat.getColor(this, R.color.color_999999))
                        findViewById<RelativeLayout>(R.id.rl_balance_pay).visibility = View.VISIBLE
                        when (orderType) {
                            Constant.ORDER_TYPE_NORMAL_ORDER_CREATE, Constant.ORDER_TYPE_NORMAL_ORDER_LIST, Constant.ORDER_TYPE_NORMAL_ORDER_DETAIL,
                            Constant.ORDER_TYPE_CUT_PRICE_ORDER_CREATE, Constant.ORDER_TYPE_CUT_PRICE_ORDER_LIST, Constant.ORDER_TYPE_CUT_PRICE_ORDER_DETAIL,
                            Constant.ORDER_TYPE_FLASH_SALE_ORDER_CREATE, Constant.ORDER_TYPE_FLASH_SALE_ORDER_LIST, Constant.ORDER_TYPE_FLASH_SALE_ORDER_DETAIL -> {
                                findViewById<ImageView>(R.id.iv_pay_type).setImageResource(R.mipmap.icon_pay_mixed)
                                findViewById<TextView>(R.id.tv_pay_type).text = "混合支付"
                                findViewById<RelativeLayout>(R.id.rl_mixed_pay).visibility = View.VISIBLE
                            }
                            else -> {
                                findViewById<RelativeLayout>(R.id.rl_mixed_pay).visibility = View.GONE
                            }
                        }
                    } else {
                        findViewById<RelativeLayout>(R.id.rl_balance_pay).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rl_mixed_pay).visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    private fun sendCode() {
        // Requests a verification code. On success CountDownManager starts a resend countdown on
        // the get-code button; otherwise the server message is shown. finishLoading runs after the
        // try block whatever the outcome.
        loading(false)
        payViewModel.balancePayCode().observe(this, Observer {
            try {
                if (it != null && it.success()) {
                    CountDownManager().startSendCodeCountDown(findViewById(R.id.tv_get_code))
                } else {
                    it?.message()?.let { message -> ToastUtils.showToast(message) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            finishLoading()
        })
    }

    /**
     * 下单支付 微信支付
     */
    private fun orderWeChatPay(orderId: String, activityId: String, payType: String) {
        // On success the response data goes to RouterManager.startWeChatPay, and this observer
        // does not call payComplete. A failure only shows the server message.
        loading(false)
        payViewModel.orderWeChatPay(OrderPayBean(
            orderId = orderId,
            activityId = activityId,
            payType = payType)
        ).observe(this, Observer {
            finishLoading()
            try {
                if (it != null && it.success()) {
                    RouterManager.startWeChatPay(this, it.data())
                } else {
                    it?.message()?.let { message -> ToastUtils.showToast(message) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * 下单支付 余额支付
     */
    private fun orderBalancePay(orderId: String, activityId: String, payType: String, code: String) {
        loading(false)
        payViewModel.orderBalancePay(OrderPayBean(
            orderId = orderId,
            activityId = activityId,
            payType = payType,
            code = code)
        ).observe(this, Observer {
            finishLoading()
            try {
                if (it != null && it.success()) {
                    // Balance payment settles in one request, so success goes straight to
                    // payComplete. A failure shows a toast and leaves the code page open for
                    // another attempt.
                    payComplete(orderId, orderType, true)
                } else {
                    it?.message()?.let { message -> ToastUtils.showToast(message) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * 下单支付 混合支付
     */
    private fun orderMixedPay(orderId: String, activityId: String, payType: String, code: String) {
        loading(false)
        payViewModel.orderMixedPay(OrderPayBean(
            orderId = orderId,
            activityId = activityId,
            payType = payType,
            code = code)
        ).observe(this, Observer {
            finishLoading()
            try {
                if (it != null && it.success()) {
                    // Unlike balance payment, a successful mixed request passes its data to
                    // RouterManager.startWeChatPay instead of calling payComplete.
                    RouterManager.startWeChatPay(this, it.data())
                } else {
                    it?.message()?.let { message -> ToastUtils.showToast(message) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * 零元支付
     */
    private fun orderPayPriceZero(orderId: String) {
        loading(false)
        payViewModel.orderPayPriceZero(OrderPayPriceZeroBean(orderId = orderId)).observe(this, Observer {
            finishLoading()
            try {
                if (it != null && it.success()) {
                    // Unlike the other requests, a failed zero-amount request also calls
                    // payComplete as unpaid, because on this path init hid the method list and the
                    // screen has nothing else to offer.
                    payComplete(orderId, orderType, true)
                } else {
                    it?.message()?.let { message -> ToastUtils.showToast(message) }
                    payComplete(orderId, orderType, false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * 团购下单 微信支付
     */
    private fun groupBuyingOrderWeChatPay(orderId: String, payType: String) {
        loading(false)
        // Group-buy requests go through the group order view model and carry no activityId.
        groupOrderViewModel.groupBuyingUnifiedOrder(GroupBuyOrderPayBean(
            orderId = orderId,
            payType = payType)
        ).observe(this, Observer {
            finishLoading()
            try {
                if (it != null && it.success()) {
                    RouterManager.startWeChatPay(this, it.data())
                } else {
                    it?.message()?.let { message -> ToastUtils.showToast(message) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * 团购下单 余额支付
     */
    private fun groupBuyingOrderBalancePay(orderId: String, payType: String, code: String) {
        loading(false)
        groupOrderViewModel.groupBuyingUnifiedOrderBalancePay(GroupBuyOrderPayBean(
            orderId = orderId,
            payType = payType,
            code = code)
        ).observe(this, Observer {
            finishLoading()
            try {
                if (it != null && it.success()) {
                    // Follows the same flow as orderBalancePay, but through the group order
                    // request.
                    payComplete(orderId, orderType, true)
                } else {
                    it?.message()?.let { message -> ToastUtils.showToast(message) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * 开通会员 微信支付
     */
    private fun vipWeChatPay(vipPayBean: VipPayBean) {
        loading(false)
        // toPay set the bean's payType just before this call.
        vipViewModel.vipPay(vipPayBean).observe(this, Observer {
            finishLoading()
            try {
                if (it != null && it.success()) {
                    RouterManager.startWeChatPay(this, it.data())
                } else {
                    it?.message()?.let { message -> ToastUtils.showToast(message) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var result = ""
        // Reads the "pay_result" string. "success" in any case completes as paid, and "fail" and
        // "cancel" complete as unpaid. Missing data, extras or key also count as unpaid, while any
        // other string leaves the screen open.
        if (data != null && data.extras != null && data.extras!!.getString("pay_result") != null) {
            result = data.extras!!.getString("pay_result")!!
            if (result.equals("success", ignoreCase = true)) {
                payComplete(orderId, orderType, true)
            }
            // 支付失败
            else if (result.equals("fail", ignoreCase = true)) {
                payComplete(orderId, orderType, false)
            }
            // 取消支付
            else if (result.equals("cancel", ignoreCase = true)) {
                payComplete(orderId, orderType, false)
            }
        } else {
            payComplete(orderId, orderType, false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        // Delivered on the main thread through the registration made in init. Code 0 completes as
        // paid, 1 and 2 as unpaid, and any other code is ignored.
        when (messageEvent.code) {
            0 -> {
                payComplete(orderId, orderType, true)
            }
            1 -> {
                payComplete(orderId, orderType, false)
            }
            2 -> {
                payComplete(orderId, orderType, false)
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        // Pairs with the register call in init so events stop reaching this screen once it is
        // destroyed.
        super.onDestroy()
        // 注销事件
        EventBus.getDefault().unregister(this)
    }

    /**
     * Routes by order type and then always finishes. A successful group-buy create opens
     * GroupBuyPayResultActivity with the order id, and a successful flash-sale create goes to the
     * pick-up shop list. VIP and discount-card creates return an isPaySuccess extra to the caller,
     * and every other case opens the pay result screen with the current payAmount. The orderType
     * parameter shadows the field, and every caller passes the field.
     */
    private fun payComplete(orderId: String, orderType: String, isPaySuccess: Boolean) {
        when (orderType) {
            Constant.ORDER_TYPE_GROUP_BUY_ORDER_CREATE -> {
                if (isPaySuccess) {
                    startActivity(Intent(this, GroupBuyPayResultActivity::class.java).putExtra("orderId", orderId))
                } else {
                    RouterManager.routerToPayResultActivity(this, orderId, orderType, isPaySuccess, payAmount)
                }
            }
            Constant.ORDER_TYPE_FLASH_SALE_ORDER_CREATE -> {
                if (isPaySuccess) {
                    RouterManager.routerToPickUpCodeShopListActivity(this, orderId, true)
                } else {
                    RouterManager.routerToPayResultActivity(this, orderId, orderType, isPaySuccess, payAmount)
                }
            }
            Constant.ORDER_TYPE_VIP_ORDER_CREATE, Constant.ORDER_TYPE_DISCOUNTS_CARD_ORDER_CREATE -> {
                val intent = Intent()
                intent.putExtra("isPaySuccess", isPaySuccess)
                // RESULT_OK is returned whether or not the payment succeeded, so the caller must
                // read isPaySuccess to tell them apart.
                setResult(Activity.RESULT_OK, intent)
            }
            else -> {
                RouterManager.routerToPayResultActivity(this, orderId, orderType, isPaySuccess, payAmount)
            }
        }
        finish()
    }

    private fun back() {
        // Opens the order screen for this id and type before finishing. Every back and close
        // control uses it, as does the missing-amount check in toPay.
        RouterManager.routerToOrder(this, orderId, orderType)
        finish()
    }

    override fun finish() {
        super.finish()
        // Passing 0 for both animations makes every finish, including the ones from payComplete
        // and back, close without a transition.
        overridePendingTransition(0,0)
    }
}
