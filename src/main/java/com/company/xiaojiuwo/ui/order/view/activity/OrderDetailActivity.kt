/*
 * Shows one order's details and lets the user act on it: pay, cancel, delete, ask for help, view
 * delivery tracking or view the pick-up code. Each onResume fetches the order by the orderId from
 * the intent. A successful response is stored in orderInfo and passed to setOrderInfo, which fills
 * the views and calls setHint and setFunctionButton; for state "1", setHint starts a one-second
 * countdown held in subscription. The click listeners read orderInfo, so they do nothing until the
 * first load succeeds. Cancel, delete and return requests show the server's message and close the
 * screen on success.
 */
package com.company.xiaojiuwo.ui.order.view.activity

import android.content.Intent
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.platform.tencentmap.map.MapManager
import com.company.xiaojiuwo.common.manager.platform.tencentmap.map.marker.MarkerInfo
import com.company.xiaojiuwo.common.manager.platform.tencentmap.map.marker.MarkerManager
import com.company.xiaojiuwo.config.Constant
import com.company.xiaojiuwo.ui.order.adapter.OrderDetailDiscountsAdapter
import com.company.xiaojiuwo.ui.order.adapter.OrderDetailOutStockNoGiveAdapter
import com.company.xiaojiuwo.ui.order.adapter.OrderDetailProductAdapter
import com.company.xiaojiuwo.ui.order.entity.request.OrderIdBean
import com.company.xiaojiuwo.ui.order.entity.response.OrderDetailEntity
import com.company.xiaojiuwo.ui.order.viewmodel.OrderViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.utils.StringUtils
import com.ralrotec.base.utils.SystemUtils
import com.ralrotec.base.utils.TimeUtils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_order_detail.*

import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

class OrderDetailActivity : BaseActivity() {

    override fun setContentView(): Int = R.layout.activity_order_detail

    /**
     * Read from the intent in init; when true, finish first routes to the order center.
     */
    private var isFromPay = false
    /**
     * Left as an empty string when the intent has no "orderId" extra; the fetch, tracking and
     * payment calls use this value.
     */
    var orderId: String = ""
    /**
     * Null until the first successful fetch; each click listener below checks this first.
     */
    private var orderInfo: OrderDetailEntity.Orders? = null
    /**
     * Only set from column7 when deliveryType is "7"; otherwise it keeps its earlier value, so
     * payment gets an empty string unless an earlier load set it.
     */
    private var activityId: String = ""

    private val viewModel: OrderViewModel by lazy { OrderViewModel() }
    private val productAdapter: OrderDetailProductAdapter by lazy { OrderDetailProductAdapter() }
    private val noGiveAdapter: OrderDetailOutStockNoGiveAdapter by lazy { OrderDetailOutStockNoGiveAdapter() }

    /**
     * Only reads the intent and attaches the two long-lived adapters; the data arrives later, from
     * the fetch in onResume.
     */
    override fun init() {
        isFromPay = intent.getBooleanExtra("isFromPay", false)
        intent.getStringExtra("orderId")?.let { orderId = it }

        rv_product_detail.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_product_detail.adapter = productAdapter

        rv_no_give.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_no_give.adapter = noGiveAdapter
    }

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(toolbar) { finish() }

        // The order is loaded asynchronously, so a tap before the first successful load is ignored
        // rather than dereferencing a null orderInfo.
        iv_call.setOnClickListener {
            if (orderInfo == null) {
                return@setOnClickListener
            }
            SystemUtils.callPhonePage(this, orderInfo!!.tel)
        }
        tv_copy_order_number.setOnClickListener {
            if (orderInfo == null) {
                return@setOnClickListener
            }
            SystemUtils.copyToClipboard(this, orderInfo!!.orderId)
        }
        tv_pay.setOnClickListener {
            if (orderInfo == null) {
                return@setOnClickListener
            }
            // Both branches pass the same amount and flags; only the order-type constant differs,
            // chosen by deliveryType "7".
            if (orderInfo?.deliveryType == "7") {
                RouterManager.routerToPayActivity(
                    this,
                    orderId, Constant.ORDER_TYPE_FLASH_SALE_ORDER_DETAIL, activityId, orderInfo!!.realTotal.toFloat(), 90000L, true
                )
            } else {
                RouterManager.routerToPayActivity(
                    this,
                    orderId, Constant.ORDER_TYPE_NORMAL_ORDER_DETAIL, activityId, orderInfo!!.realTotal.toFloat(), 90000L, true
                )
            }
        }
        // Needs no orderInfo check because it only uses orderId from the intent.
        tv_send_track.setOnClickListener { RouterManager.routerToOrderSendTrackActivity(this, orderId) }
        tv_cancel.setOnClickListener(CancelOrderClickListener(this))
        tv_delete.setOnClickListener(DeleteOrderClickListener(this))
        tv_help.setOnClickListener(HelpOrderClickListener(this))
        // Delivery type "7" opens the shop list for the pick-up code; every other type opens
        // PickUpCodeActivity directly with the order id.
        tv_check_num.setOnClickListener {
            if (orderInfo == null) {
                return@setOnClickListener
            }
            if (orderInfo!!.deliveryType == "7") {
                RouterManager.routerToPickUpCodeShopListActivity(this, orderInfo!!.orderId, false)
            } else {
                startActivity(Intent(this, PickUpCodeActivity::class.java).putExtra("orderId", orderInfo!!.orderId))
            }
        }
    }

    /**
     * Each lifecycle callback below is forwarded to the map view so it starts, pauses and is
     * released together with the screen.
     */
    override fun onStart() {
        super.onStart()
        mapview.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapview.onResume()
        // Fetching on every resume refreshes the state after returning from payment or another
        // page, and restarts the countdown that onPause stopped.
        getOrderInfo(orderId)
    }

    override fun onPause() {
        super.onPause()
        mapview.onPause()
        // Stops the payment countdown while the screen is hidden; the next onResume rebuilds it
        // from fresh server data.
        subscription?.dispose()
    }

    override fun onStop() {
        super.onStop()
        mapview.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        mapview.onRestart()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapview.onDestroy()
    }

    /**
     * 根据订单编号获取订单详情
     */
    private fun getOrderInfo(orderId: String) {
        // Shows the loading state over rl_content until the response arrives.
        loading(rl_content)
        viewModel.orderDetail(OrderIdBean(orderId)).observe(this, Observer { response ->
            try {
                // A null or unsuccessful response shows the failure view with the server message,
                // when there is one.
                if (response != null && response.success()) {
                    // Stored before rendering so the click listeners can use it; if orders is
                    // null, the !! on the next line throws, the catch below handles it, and the
                    // failure view is shown.
                    orderInfo = response.data().orders
                    setOrderInfo(orderInfo!!)

                    loadingSuccess(rl_content)
                } else {
                    loadingFail(rl_content, response?.message())
                }
            } catch (e: Exception) {
                e.printStackTrace()
                loadingFail(rl_content)
            }
        })
    }

    private fun setOrderInfo(data: OrderDetailEntity.Orders) {
        if (data.deliveryType == "7") {
            activityId  = data.column7
        }
        setHint(data)
                // Chooses the address section by deliveryType: "1" and "9" show the consignee
                // address, "2", "8" and "10" show the map, and "7" also hides the shop info.
                when (data.deliveryType) {
                    "7" -> {
                        ll_receive_address.visibility = View.GONE
                        rl_map.visibility = View.GONE
                        ll_shop_info.visibility = View.GONE
                    }
                    "1", "9" -> {
                        tv_name.text = data.consigneeName
                        tv_phone.text = data.consigneeMobile
                        tv_detail_location.text = "${data.province} ${data.city} ${data.district} ${data.street}"

                        ll_receive_address.visibility = View.VISIBLE
                        rl_map.visibility = View.GONE
                    }
                    "2", "8", "10" -> {
                        ll_receive_address.visibility = View.GONE
                        rl_map.visibility = View.VISIBLE
                        // lat and lng are parsed from strings; a parse failure is only logged, so
                        // the rest of the order still renders with an unpositioned map.
                        try {
                            MapManager.moveCamera(mapview.map, data.lat.toDouble(), data.lng.toDouble())
                            MarkerManager.addMarker(mapview.map, MarkerInfo(data.lat.toDouble(), data.lng.toDouble()))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    else -> {
                        ll_receive_address.visibility = View.GONE
                        rl_map.visibility = View.GONE
                    }
                }
                // The label comes from Constant.ORDER_STATUS, looked up with the raw state string.
                tv_order_state.text = Constant.ORDER_STATUS[data.state]

                tv_shop_name.text = data.stationName
                tv_shop_detail_location.text = data.address
                tv_shop_tel.text = "门店电话：${data.tel}"

                tv_order_num.text = "订单编号：${data.orderId}"
                tv_order_time.text = "下单时间：${data.createTime}"

                tv_total_money.text = "¥ ${data.settleAmount}"
                tv_cut_money.text = "-¥ ${data.discountAmount}"
                tv_real_money.text = "¥ ${data.realTotal}"
                tv_remark.text = "备注：${data.remake}"
                // column11 "1" shows the invitation-reward hint; setFunctionButton also hides the
                // cancel button under the same condition.
                if (data.column11 == "1") {
                    tv_hint.text = "好友邀请奖励订单非商品质量问题不可申请取消订单或退货，相关 规则您可和邀请人确认。\n如商品有质量问题，请联系在线客服处理。"
                    tv_hint.visibility = View.VISIBLE
                } else {
                    tv_hint.visibility = View.GONE
                }

                // Set before setNewData so the adapter has the delivery type and column11 when the
                // rows bind.
                productAdapter.deliveryType = data.deliveryType
                productAdapter.isActivity = data.column11
                productAdapter.setNewData(data.orderDetail)

                // A new discounts adapter is created on every load; the other two adapters are
                // reused.
                rv_discounts.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                rv_discounts.adapter = OrderDetailDiscountsAdapter().apply { setNewData(data.orderCoupon) }

                setFunctionButton(data)

                // A packAmt that is empty, does not parse, or is zero or less hides the row. For
                // example, "3.5" parses to 3.5 and is shown as "￥3.50".
                var packAmt = 0.0f
                if (!data.packAmt.isNullOrEmpty()) {
                    try {
                        packAmt = data.packAmt.toFloat()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (packAmt > 0) {
                        // String.format uses the default locale, so the decimal separator follows
                        // the device settings.
                        val packAmtText = String.format("%.2f", packAmt)

                        tv_packing_money.text = "￥$packAmtText"
                        rl_packing_money.visibility = View.VISIBLE
                    } else {
                        rl_packing_money.visibility = View.GONE
                    }
                } else {
                    rl_packing_money.visibility = View.GONE
                }

                // column17 is handled like packAmt: a positive value such as "8" is shown as
                // "￥8.00" in the send-money row, and anything else hides the row.
                var freightamt = 0f
                if (!data.column17.isNullOrEmpty()) {
                    try {
                        freightamt = data.column17.toFloat()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (freightamt > 0) {
                        val freightamtText = String.format("%.2f", freightamt)

                        tv_send_money.text = "￥$freightamtText"
                        rl_send_money.visibility = View.VISIBLE
                    } else {
                        rl_send_money.visibility = View.GONE
                    }
                } else {
                    rl_send_money.visibility = View.GONE
                }

                if (!data.credit.isNullOrEmpty()) {
                    try {
                        // DecimalFormat("#") drops the decimals by rounding, so "12.6" is shown as
                        // "-13积分". If the value does not parse, the raw credit string is shown
                        // instead.
                        tv_integral.text = "-${DecimalFormat("#").format(data.credit.toFloat())}积分"
                        rl_integral.visibility = View.VISIBLE
                    } catch (e: Exception) {
                        tv_integral.text = "-${data.credit}积分"
                        rl_integral.visibility = View.VISIBLE
                        e.printStackTrace()
                    }
                } else {
                    rl_integral.visibility = View.GONE
                }

        if (!data.column1.isNullOrEmpty()) {
            // The label is looked up in Constant.PAY_TYPES using column1.
            tv_pay_type.text = "付款方式：${Constant.PAY_TYPES[data.column1]}"
            tv_pay_type.visibility = View.VISIBLE
        } else {
            tv_pay_type.visibility = View.GONE
        }

        if (!data.qtyzeroComms.isNullOrEmpty()) {
            // The comma-separated qtyzeroComms list fills rv_no_give; for example, "A,B" gives two
            // rows. An empty result hides the list.
            val list = StringUtils.split(data.qtyzeroComms, ",")
            if (!list.isNullOrEmpty()) {
                noGiveAdapter.setNewData(list)
                rv_no_give.visibility = View.VISIBLE
            } else {
                rv_no_give.visibility = View.GONE
            }
        } else {
            rv_no_give.visibility = View.GONE
        }
    }

    /**
     * 操作提示视图
     */
    private fun setHint(data: OrderDetailEntity.Orders) {
        // State "1" hands tv_order_desc to the countdown, which rewrites it every second; every
        // other state sets a fixed message, and unknown states clear it.
        when (data.state) {
            "1" -> setPayCountdown(data)
            "2" -> {
                when (data.deliveryType) {
                    "6" -> {
                        tv_order_desc.text = "本订单中商品为特殊商品，承诺7日内发货/送货或到店自提。如有任何疑问请咨询客服！"
                    }
                    "1", "9" -> {
                        tv_order_desc.text = "门店正在配货，稍后为您配送。"
                    }
                    else -> tv_order_desc.text = "门店正在配货，稍后可取货。"
                }
            }
            "3" -> {
                when (data.deliveryType) {
                    "6" -> {
                        tv_order_desc.text = "本订单中商品为特殊商品，承诺7日内发货/送货或到店自提。如有任何疑问请咨询客服！"
                    }
                    "1", "9" -> {
                        tv_order_desc.text = "您的商品已发出，正在配送请稍后。"
                    }
                    else -> {
                        tv_order_desc.text = "商品已备货完成，请及时提取。"
                    }
                }
            }
            "4" -> {
                tv_order_desc.text = "该订单还未进行评价，请您对此次购买进行评价哟"
            }
            "5" -> {
                tv_order_desc.text = "订单交易成功。"
            }
            "60", "63" -> {
                tv_order_desc.text = "门店已经同意您的退货申请，相关款项稍后会退回至您的微信中，请稍后。"
            }
            "61", "62" -> {
                tv_order_desc.text = "您已经进行了退费申请，请等待门店的受理，或拨打门店电话提醒门店处理"
            }
            "64" -> {
                tv_order_desc.text = "很遗憾您的退费申请未被门店同意，有任何疑问请拨打门店电话进行问询"
            }
            "7" -> {
                tv_order_desc.text = "您的订单已取消，可以重新下单哟。"
            }
            else -> {
                tv_order_desc.text = ""
            }
        }
    }

    /**
     * 功能按钮显示
     */
    private fun setFunctionButton(data: OrderDetailEntity.Orders) {
        // Every button and the bar are reset to GONE first, so after a refresh no button from an
        // earlier state stays visible; each state then re-enables only its own buttons.
        tv_cancel.visibility = View.GONE
        tv_send_track.visibility = View.GONE
        tv_delete.visibility = View.GONE
        tv_check_num.visibility = View.GONE
        tv_help.visibility = View.GONE
        tv_pay.visibility = View.GONE
        ll_order_state.visibility = View.GONE
        when (data.state) {
            "1" -> {
                tv_cancel.visibility = View.VISIBLE
                tv_pay.visibility = View.VISIBLE
                ll_order_state.visibility = View.VISIBLE
            }
            "2" -> {
                when (data.deliveryType) {
                    "2", "7", "8", "10" -> {
                        tv_cancel.visibility = View.VISIBLE
                        tv_check_num.visibility = View.VISIBLE
                        ll_order_state.visibility = View.VISIBLE
                    }
                    "1", "9" -> {
                        tv_cancel.visibility = View.VISIBLE
                        tv_send_track.visibility = View.VISIBLE
                        ll_order_state.visibility = View.VISIBLE
                    }
                }
            }
            "3" -> {
                when (data.deliveryType) {
                    "1", "9" -> {
                        tv_send_track.visibility = View.VISIBLE
                        ll_order_state.visibility = View.VISIBLE
                    }
                }
            }
            "7", "60", "63", "64" -> {
                tv_delete.visibility = View.VISIBLE
                ll_order_state.visibility = View.VISIBLE
            }

            "5" -> {
                //订单已完成
                if (data.returnType == "1") {
                    tv_help.visibility = View.VISIBLE
                } else {
                    tv_delete.visibility = View.VISIBLE
                }
                ll_order_state.visibility = View.VISIBLE
            }
        }
        // Applied last, so it overrides the cancel button that states "1" and "2" turned on.
        if (data.column11 == "1") {
            tv_cancel.visibility = View.GONE
        }
    }

    /**
     * Holds the running payment countdown. It is disposed in onPause and before each new
     * countdown, so restarting never leaves two timers writing to tv_order_desc.
     */
    private var subscription: Disposable? = null

    /**
     * 待支付状态的订单显示付款倒计时
     */
    private fun setPayCountdown(data: OrderDetailEntity.Orders) {
        // Disposes any earlier countdown, because each refresh of a state-"1" order calls this
        // again.
        subscription?.dispose()
        // diff is treated as milliseconds left, since one second's tick takes 1000 from it. If it
        // is zero or less, no timer starts and tv_order_desc keeps its earlier text.
        var diff = TimeUtils.currentTimeLastHalfHour(data.createTime, data.currentTimeMillis)
        if (diff > 0) {
            subscription =
                Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // Example: with diff 2500, the first tick shows 1500, the second shows
                        // 500, and the third reaches -500, stops the timer and shows the cancelled
                        // text.
                        diff -= 1000
                        if (diff <= 0) {
                            // The first tick arrives one second after subscribe returns, so
                            // subscription has already been assigned when this runs.
                            subscription!!.dispose()
                            tv_order_desc.text = "您的订单已取消"
                            return@subscribe
                        }
                        // The remaining time is formatted by TimeUtils.timeLimit and placed into
                        // the payment prompt.
                        val timeLimit = TimeUtils.timeLimit(diff)
                        tv_order_desc.text = "您的订单已生成，请在$timeLimit" + "内完成支付,订单超时未支付自动取消"
                    }
        }
    }

    /**
     * Shows the server message whenever there is one, and closes the screen only when the cancel
     * succeeds; errors are logged and the screen stays open.
     */
    fun cancelOrder(orderId: String) {
        loading(false)
        viewModel.cancelOrder(OrderIdBean(orderId)).observe(this, Observer { response ->
            finishLoading()
            try {
                if (response != null) {
                    response.message()?.let { ToastUtils.showToast(it) }
                }
                if (response != null && response.success()) {
                    finish()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Same flow as cancelOrder, but for the delete request.
     */
    fun deleteOrder(orderId: String) {
        loading(false)
        viewModel.deleteOrder(OrderIdBean(orderId)).observe(this, Observer { response ->
            finishLoading()
            try {
                if (response != null) {
                    response.message()?.let { ToastUtils.showToast(it) }
                }
                if (response != null && response.success()) {
                    finish()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Same flow as cancelOrder, but for the return request sent through viewModel.commitReturn.
     */
    fun commitReturn(orderId: String) {
        loading(false)
        viewModel.commitReturn(OrderIdBean(orderId)).observe(this, Observer { response ->
            finishLoading()
            try {
                if (response != null) {
                    response.message()?.let { ToastUtils.showToast(it) }
                }
                if (response != null && response.success()) {
                    finish()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Every close path comes through here, including the toolbar back button and a successful
     * cancel, delete or return, so an order opened after payment always leads back to the order
     * center.
     */
    override fun finish() {
        if (isFromPay) {
            RouterManager.routerToOrderCenterFragment(this)
        }
        super.finish()
    }
}
