/*
 * Starts a WeChat or zero-price payment on a transparent screen and turns its result into
 * navigation. init() registers for EventBus and reads the extras. It refuses a missing amount,
 * then takes one of three paths: a zero-price confirmation request, launching WeChat with a
 * supplied bean, or requesting pay parameters from the server before launching WeChat. The outcome
 * comes either from the zero-price observer or from a MessageEvent posted on the bus.
 * payComplete() then routes by order type and finishes, and onDestroy() balances the registration
 * made in init().
 */
package com.company.xiaojiuwo.ui.topay.view.activity

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.Observer

import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.platform.wechat.entity.request.WeChatPayBean
import com.company.xiaojiuwo.config.Constant
import com.company.xiaojiuwo.ui.groupbuy.view.activity.GroupBuyPayResultActivity
import com.company.xiaojiuwo.ui.topay.entity.request.OrderPayBean
import com.company.xiaojiuwo.ui.topay.entity.request.OrderPayPriceZeroBean
import com.company.xiaojiuwo.ui.topay.viewmodel.PayViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.event.MessageEvent
import com.ralrotec.base.manager.StatusBarManager
import com.ralrotec.base.view.activity.BaseActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WeChatPayActivity : BaseActivity() {


    private val payViewModel by lazy { PayViewModel() }
    private var orderId = ""
    private var activityId = ""
    private var orderType = ""
    private var payAmount = -100f
    private var zeroPayEnable = false
    /**
     * When this comes from the extras, init() launches WeChat directly and skips the server
     * request.
     */
    private var weChatPayBean : WeChatPayBean?=null


    /**
     * A transparent layout, together with the animation-free finish() below, keeps this screen
     * visually invisible between the caller and the payment result.
     */
    override fun setContentView() = R.layout.activity_pay_transparent


    override fun initStatusBar() {
        StatusBarManager.setImmersionStatusBar(this)
    }


    override fun init() {

        // Registration happens before the amount check, so even the early finish() path relies on
        // onDestroy() to unregister.
        EventBus.getDefault().register(this)

        //订单id
        intent.getStringExtra("orderId")?.let { orderId = it }
        //订单类型
        intent.getStringExtra("orderType")?.let { orderType = it }
        //活动id
        intent.getStringExtra("activityId")?.let { activityId = it }
        //支付金额
        payAmount = intent.getFloatExtra("payAmount", -100f)
        //是否支持0元支付
        zeroPayEnable = intent.getBooleanExtra("zeroPayEnable", false)
        //微信支付信息
        intent.getSerializableExtra("weChatPayBean")?.let { weChatPayBean = it as WeChatPayBean }


        // Only an exact match with the sentinel is rejected, so a missing extra stops here, while
        // other negative amounts continue to the branch below.
        if (payAmount == -100f) {
            ToastUtils.showToast("支付金额不正确")
            finish()
            return
        }



        // For example, 0f with zeroPayEnable true takes the zero-price request, while 0f with
        // zeroPayEnable false still goes to WeChat.
        if (zeroPayEnable && payAmount <= 0) //如果支持0元支付，且支付金额<=0
            orderPayPriceZero(orderId)
        else { //如果不支持0元支付，或者支付金额>0
            if(weChatPayBean!=null){
                RouterManager.startWeChatPay(this, weChatPayBean!!)
            }else{
                orderPay(orderId, activityId)
            }
        }



    }


    //提交订单支付
    private fun orderPay(orderId: String, activityId: String) {

        // finishLoading() in the observer runs after both branches and after a caught exception,
        // because it follows the catch.
        loading(false)
        val orderPayBean = OrderPayBean(null, orderId, activityId, "0", null)
        payViewModel.orderWeChatPay(orderPayBean).observe(this, Observer {

            try {
                if (it != null && it.success()) {
                    RouterManager.startWeChatPay(this, it.data())
                } else {
                    // On failure only the message is shown; payComplete() is not called and this
                    // screen stays open.
                    it?.message()?.let { ToastUtils.showToast(it) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            finishLoading()

        })

    }


    //处理订单支付金额为0的情况
    private fun orderPayPriceZero(orderId: String) {

        loading(false)

        val bean = OrderPayPriceZeroBean(orderId)
        payViewModel.orderPayPriceZero(bean).observe(this, Observer {

            try {
                if (it != null && it.success()) {
                    // A successful zero-price confirmation counts as a paid success without
                    // launching WeChat.
                    payComplete(orderId, orderType, true)
                } else {
                    it?.message()?.let { ToastUtils.showToast(it) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            finishLoading()

        })


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        // Code 0 is treated as success and codes 1 and 2 as failure; any other code is ignored and
        // the screen stays open.
        when (messageEvent.code) {
            0 -> payComplete(orderId, orderType, true)
            1 -> payComplete(orderId, orderType, false)
            2 -> payComplete(orderId, orderType, false)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    //支付完成
    private fun payComplete(orderId: String, orderType: String, isPaySuccess: Boolean) {

        // A group-buy success opens the group-buy result with only the order id. A flash-sale
        // success starts pickup-code shop selection. Failures of both, and every unlisted type, go
        // to PayResultActivity with the amount.
        when (orderType) {
            Constant.ORDER_TYPE_GROUP_BUY_ORDER_CREATE -> if (isPaySuccess) {
                startActivity(
                    Intent(
                        this,
                        GroupBuyPayResultActivity::class.java
                    ).putExtra("orderId", orderId)
                )//拼团支付完成界面
            } else {
                RouterManager.routerToPayResultActivity(
                    this,
                    orderId,
                    orderType,
                    isPaySuccess,
                    payAmount
                )
            }//支付失败跳转支付结果界面

            Constant.ORDER_TYPE_FLASH_SALE_ORDER_CREATE -> if (isPaySuccess) {
                RouterManager.routerToPickUpCodeShopListActivity(this, orderId, true)//扫码自提流程开始
            } else {
                RouterManager.routerToPayResultActivity(
                    this,
                    orderId,
                    orderType,
                    isPaySuccess,
                    payAmount
                )
            }

            // RESULT_OK is set for both outcomes, so the caller must read the isPaySuccess extra
            // to tell them apart.
            Constant.ORDER_TYPE_VIP_ORDER_CREATE -> { //充值的回调
                val intent = Intent()
                intent.putExtra("isPaySuccess", isPaySuccess)
                setResult(Activity.RESULT_OK, intent)
            }

            Constant.ORDER_TYPE_DISCOUNTS_CARD_ORDER_CREATE -> { //首页订单支付的回调
                val intent = Intent()
                intent.putExtra("isPaySuccess", isPaySuccess)
                setResult(Activity.RESULT_OK, intent)
            }

            else -> RouterManager.routerToPayResultActivity(
                this,
                orderId,
                orderType,
                isPaySuccess,
                payAmount
            )
        }

        // Every branch ends here, so this screen closes after any result.
        finish()

    }


    override fun finish() {
        super.finish()
        // Zero animations keep the transparent screen from flashing as it closes.
        overridePendingTransition(0, 0)
    }


}
