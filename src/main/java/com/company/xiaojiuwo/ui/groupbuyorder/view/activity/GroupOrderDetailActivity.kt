/*
 * Shows one group-buy order: on each resume it loads the order by the id passed in the intent,
 * stores the result and fills the views, and the buttons then act on that stored data. orderCode
 * and instanceId are copied from each loaded order so the pickup-code and invite buttons can use
 * them later. While the order is still grouping, a one-second RxJava countdown runs in the shared
 * subscribe field; onPause disposes it, and the next resume reloads the order and restarts it.
 * Cancelling or asking for a return closes the screen on success, and finish goes on to the order
 * center when the screen was opened from payment.
 */
package com.company.xiaojiuwo.ui.groupbuyorder.view.activity

import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.config.Constant
import com.company.xiaojiuwo.config.H5Config
import com.company.xiaojiuwo.ui.groupbuy.adapter.GroupUserAdapter
import com.company.xiaojiuwo.ui.groupbuyorder.entity.request.GroupOrderDetailBean
import com.company.xiaojiuwo.ui.groupbuyorder.entity.response.GroupOrderDetailEntity
import com.company.xiaojiuwo.ui.groupbuyorder.entity.response.GroupUserEntity
import com.company.xiaojiuwo.ui.groupbuyorder.viewmodel.GroupOrderViewModel
import com.company.xiaojiuwo.ui.order.entity.request.OrderIdBean
import com.company.xiaojiuwo.ui.order.viewmodel.OrderViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.utils.TimeUtils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_group_order_detail.*
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * 拼团订单详情
 **/
class GroupOrderDetailActivity : BaseActivity() {

    /**
     * Last successfully loaded order, read by the pay button; it stays null until the first load
     * succeeds.
     */
    private var groupOrderDetailData: GroupOrderDetailEntity? = null
    /**
     * Stays empty when the intent has no orderId extra, and the detail, cancel and return requests
     * are still sent with that empty id.
     */
    private var orderId: String = ""
    private var isFromPay = false
    internal var orderCode = ""
    private var instanceId = ""
    private val viewModel by lazy {
        GroupOrderViewModel()
    }
    private val orderViewModel by lazy {
        OrderViewModel()
    }
    private val adapter by lazy {
        GroupUserAdapter(arrayListOf())
    }

    override fun init() {
        orderId = intent.getStringExtra("orderId") ?: orderId
        isFromPay = intent.getBooleanExtra("isFromPay", false)
        rec_group_member.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rec_group_member.adapter = adapter

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only once, so coming back from payment or another screen shows
        // fresh state.
        getGroupBuyingOrderDetail()
    }

    /** The countdown stops while the screen is away; the reload on resume starts it again. */
    override fun onPause() {
        super.onPause()
        subscribe?.dispose()
    }

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(toolbar) {
            finish()
        }
        tv_copy.setOnClickListener {
            (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text = tv_order_code.text
            ToastUtils.showToast("复制成功")
        }
        tv_pay.setOnClickListener {//支付
            // With no loaded order, no activityPrice or a price that is not a number, the !! or
            // toFloat throws, and the amount passed on becomes -1.
            val payAmount: Float = try {
                groupOrderDetailData?.activityPrice?.toFloat()!!
            } catch (e: Exception) {
                e.printStackTrace()
                -1F
            }
            RouterManager.routerToPayActivity(this, orderId, Constant.ORDER_TYPE_GROUP_BUY_ORDER_DETAIL, "", payAmount, 90000L,false)
        }
        tv_invite.setOnClickListener {//邀请好友
            // Both invite buttons send the same share. iv_image holds the product picture that
            // Glide loads in setGroupBuyingOrderDetail, and instanceId comes from the last load,
            // so it is empty before one succeeds.
            RouterManager.shareToWeChatMiniProgram(this, iv_image, H5Config.getGroupPath(UserInfoManager.getUserId(), instanceId), "您的好友正在酒友汇参与拼团购酒活动，一起拼更优惠！", "")
        }
        tv_invite_top.setOnClickListener {//邀请好友
            RouterManager.shareToWeChatMiniProgram(this, iv_image, H5Config.getGroupPath(UserInfoManager.getUserId(), instanceId), "您的好友正在酒友汇参与拼团购酒活动，一起拼更优惠！", "")
        }
        tv_check_code.setOnClickListener {//查看核销码
            RouterManager.routerToPickUpCodeShopListActivity(this, orderCode, false)
        }
        tv_cancel.setOnClickListener { cancelOrder(orderId) }//取消订单
        tv_after_sale.setOnClickListener { commitReturn(orderId) }//申请退货

    }

    /**
     * 拼团详情
     */
    private fun getGroupBuyingOrderDetail() {
        loading(rl_content)
        viewModel.groupBuyingOrderDetail(
            GroupOrderDetailBean(
                orderId = orderId
            )
        ).observe(this) {
            try {
                if (it?.success() == true) {
                    // Stored before rendering, so if rendering throws below, the pay button still
                    // uses this data while the page shows the failure state.
                    groupOrderDetailData = it.data()
                    setGroupBuyingOrderDetail(it.data())
                    loadingSuccess(rl_content)
                } else {
                    loadingFail(rl_content)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                loadingFail(rl_content)
            }
        }
    }

    /**
     * 设置 拼团订单详情
     */
    private fun setGroupBuyingOrderDetail(data: GroupOrderDetailEntity) {
        orderCode = data.orderCode
        instanceId = data.instanceId
        tv_order_status.text = data.orderState
        if (!TextUtils.isEmpty(data.orderRemark)) {
            tv_order_desc.text = data.orderRemark
            tv_order_desc.visibility = View.VISIBLE
        } else {
            tv_order_desc.visibility = View.GONE
        }
        tv_person_count.text = data.surplus
        Glide.with(this)
            .load("http://mall.example" + data.thumbPhoto)
            .into(iv_image)
        tv_name.text = data.commodityName
        tv_group_price.text = "￥" + data.activityPrice
        tv_price.text = "单买价￥" + data.commodityPrice
        tv_size.text = "x" + data.commoditySize
        // Both totals use orderAmount with two decimals, so for example 12.5 is shown as ￥12.50.
        tv_amount.text = "￥" + "%.2f".format(data.orderAmount)
        tv_total_amount.text = "￥" + "%.2f".format(data.orderAmount)
        tv_order_code.text = data.orderCode
        tv_date.text = data.orderDate
        // Each action button is shown only when its flag equals 1, and any other value hides it.
        tv_invite_top.visibility = if (data.shareInstance == 1) View.VISIBLE else View.GONE
        tv_pay.visibility = if (data.unifiedOrder == 1) View.VISIBLE else View.GONE
        tv_invite.visibility = if (data.shareInstance == 1) View.VISIBLE else View.GONE
        tv_check_code.visibility = if (data.deliveryCode == 1) View.VISIBLE else {
            View.GONE
        }
        // Cancel needs state 拼团中 or 待取货 and column11 other than "1"; a return needs state 已取货 and
        // returnType "1".
        tv_cancel.visibility = if ((data.orderState == "拼团中" || data.orderState == "待取货") && data.column11 != "1") View.VISIBLE else {
            View.GONE
        }
        tv_after_sale.visibility = if (data.orderState == "已取货" && data.returnType == "1") View.VISIBLE else View.GONE //已提货才可申请退货
        val user = data.user
        // The member row appears only if at least one user has joined, and empty slots are added
        // only in that case.
        if (user.size > 0) {
            try {
                // 用空位补齐尚未参团的人数
                val totalSize = Integer.parseInt(data.surplus)
                // For example, 3 joined users and surplus "2" give 5 entries, the last two blank.
                // Zero or a negative count adds none, and a non-number is caught and leaves the
                // list as it is. The blanks go into data.user itself, so groupOrderDetailData
                // holds them too.
                if (totalSize > 0) {
                    for (i in 1..totalSize) {
                        user.add(GroupUserEntity("", "", 0, 0))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            ll_group_member.visibility = View.VISIBLE
        } else {
            ll_group_member.visibility = View.GONE
        }

        adapter.setNewData(user)
        // Only an order that is still grouping shows the timer row, and setResidueTime hides it
        // again if the end time has already passed.
        if (TextUtils.equals(data.orderState, "拼团中")) {
            ll_time.visibility = View.VISIBLE
            setResidueTime(data.instanceBeginDate, data.instanceEndDate)
        } else {
            ll_time.visibility = View.GONE
        }
        // The middle label maps 拼团成功, 待取货 and 已取货 to 拼团成功 and is cleared for any other state.
        if (TextUtils.equals(data.orderState, "拼团中")) {
            tv_status_middle.text = "拼团中"
        } else if (TextUtils.equals(data.orderState, "拼团成功")
            || TextUtils.equals(data.orderState, "待取货")
            || TextUtils.equals(data.orderState, "已取货")) {
            tv_status_middle.text = "拼团成功"
        } else {
            tv_status_middle.text = ""
        }
    }

    /**
     * The running countdown, shared by setResidueTime, its own tick and onPause, each of which may
     * dispose it.
     */
    private var subscribe: Disposable? = null

    /**
     * Counts down the milliseconds left until the group ends, one second per tick; if it is
     * already zero or less the timer row is hidden and no timer starts.
     */
    private fun setResidueTime(startDateStr: String, endDateStr: String) {
        // Assigned before the first tick, since interval emits only after one second, so the tick
        // can dispose its own subscription. A reload replaces the running countdown.
        subscribe?.dispose()
        // The time left is the end date, parsed as yyyy-MM-dd HH:mm:ss in the China locale, minus
        // the current time. A parse failure throws out to the catch in getGroupBuyingOrderDetail.
        var diff = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(endDateStr)!!.time - System.currentTimeMillis()
        if (diff > 0) {
            subscribe = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // diff is counted down locally rather than read again from the clock, and the
                    // text first changes one second after the start. For example, diff 3500 shows
                    // values for 2500, 1500 and 500, and the fourth tick reaches -500, stops the
                    // timer and shows 0.
                    diff -= 1000
                    if (diff <= 0) {
                        subscribe?.dispose()
                        tv_residue_time.text = "0"
                        return@subscribe
                    }
                    // The three parts returned by cutTimeLimit are each passed through
                    // numberFormat and joined with colons.
                    val time = TimeUtils.cutTimeLimit(diff)
                    tv_residue_time.text =
                        TimeUtils.numberFormat(time[0]) + ":" + TimeUtils.numberFormat(
                            time[1]
                        ) + ":" + TimeUtils.numberFormat(time[2])
                }
        } else {
            ll_time.visibility = View.GONE
        }
    }

    /**
     * Shows the server message if there is one and closes the screen only on success. Loading ends
     * before the reply is checked, so a failed call leaves the user on this screen.
     */
    internal fun cancelOrder(orderId: String) {
        loading()
        orderViewModel.cancelOrder(OrderIdBean(orderId))
            .observe(this) {
                finishLoading()
                try {
                    it?.message()?.let { it1 -> ToastUtils.showToast(it1) }
                    if (it?.success() == true) finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
    }

    /**
     * Same flow as cancelOrder, but it sends a return request for the order.
     */
    internal fun commitReturn(orderId: String) {
        loading()
        orderViewModel.commitReturn(OrderIdBean(orderId))
            .observe(this) {
                finishLoading()
                try {
                    it?.message()?.let { it1 -> ToastUtils.showToast(it1) }
                    if (it?.success() == true) finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
    }

    /**
     * Every close path, including back, a successful cancel and a successful return, goes through
     * here, so a screen opened from payment always goes on to the order center with argument 2.
     */
    override fun finish() {
        if (isFromPay) RouterManager.routerToOrderCenterFragment(this, 2)
        super.finish()
    }
    override fun setContentView(): Int {
        return R.layout.activity_group_order_detail
    }
}
