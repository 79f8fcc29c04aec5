/*
 * Shows the outcome of a payment from the order id, order type, success flag and amount passed in
 * the launching intent. init() fills the status header from those extras. On success it also sends
 * two independent requests, and their observers show or hide the coupon card and the lottery card.
 * On failure it hides the amount and every extra card directly, without any request. setListener()
 * sends the back, check-order and home actions to other screens and finishes this one, while the
 * lottery button opens the lottery and leaves this screen on the stack.
 */
package com.company.xiaojiuwo.ui.topay.view.activity

import android.text.Html
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer

import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.entity.request.SystemValueBean
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.viewmodel.CommonViewModel
import com.company.xiaojiuwo.config.Constant
import com.company.xiaojiuwo.ui.topay.viewmodel.PayViewModel
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager

import kotlinx.android.synthetic.main.activity_pay_result.*

/******************************
 *
 * 支付结果界面
 *
 ******************************/
class PayResultActivity : BaseActivity() {


    private val payViewModel by lazy { PayViewModel() }
    private val commonViewModel by lazy { CommonViewModel() }
    private var orderId = ""
    private var orderType = ""
    private var isPaySuccess = false
    // -100f is the sentinel that init() also uses as the getFloatExtra default; WeChatPayActivity
    // refuses to start a payment while its own amount still equals this value.
    private var payAmount = -100f


    override fun setContentView() = R.layout.activity_pay_result



    override fun init() {

        //订单id
        intent.getStringExtra("orderId")?.let { orderId = it }
        //支付是否成功
        isPaySuccess = intent.getBooleanExtra("isPaySuccess", false)
        //订单类型
        intent.getStringExtra("orderType")?.let { orderType = it }
        //支付金额
        payAmount = intent.getFloatExtra("payAmount", -100f)


        if (isPaySuccess) {

            toolbar.setTitle("支付成功")
            iv_status.setImageResource(R.mipmap.pay_success)
            tv_status.text = "支付成功"
            // Formats to two decimals, so 12.5f is shown as ￥12.50.
            tv_pay_money.text = "￥${String.format("%.2f", payAmount)}"


            // Only the three flash-sale order types show the order-number card; any other type
            // hides it.
            if (orderType == Constant.ORDER_TYPE_FLASH_SALE_ORDER_CREATE || orderType == Constant.ORDER_TYPE_FLASH_SALE_ORDER_LIST || orderType == Constant.ORDER_TYPE_FLASH_SALE_ORDER_DETAIL) { //集市领取自提码的的订单
                tv_order_id.text = "订单号：$orderId"
                cv_flash_sale.visibility = VISIBLE
            } else {
                cv_flash_sale.visibility = GONE
            }



            //获取下单赠送的优惠券信息
            getOrderCoupon(orderId)

            //获取赠送彩票的条件
            getOrderLotteryCondition()




        } else {

            toolbar.setTitle("支付失败")
            iv_status.setImageResource(R.mipmap.pay_error)
            tv_status.text = "支付失败"
            // No requests are sent on failure, so the amount and all optional cards are hidden
            // here instead.
            tv_pay_money.visibility = GONE
            cv_flash_sale.visibility = GONE
            cv_give_coupon_hint.visibility = GONE
            cv_go_lottery.visibility = GONE

        }


    }


    //获取赠送彩票的条件
    private fun getOrderLotteryCondition() {

        // The system value is a threshold, and the card is shown when payAmount is at or above it.
        // For example, a threshold of "50" with payAmount 50f shows the card, and 49.99f hides it.
        commonViewModel.getSystemValue(SystemValueBean("order_lottery_condition")).observe(this, Observer {

            try {
                if (it != null && it.success()) {
                    if (!it.data().setupValue.isNullOrEmpty()) {

                        // A non-numeric value makes toFloat throw, the catch below logs it, and
                        // the card keeps its layout visibility.
                        var lotteryCondition = it.data().setupValue.toFloat()
                        var lotteryView = findViewById<CardView>(R.id.cv_go_lottery)

                        if (isPaySuccess) {
                            when {
                                payAmount > lotteryCondition -> lotteryView.visibility = VISIBLE
                                payAmount == lotteryCondition -> lotteryView.visibility = VISIBLE
                                else -> lotteryView.visibility = GONE
                            }
                        }else{
                            lotteryView.visibility = GONE
                        }

                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        })


    }


    //获取下单赠送的优惠券信息
    private fun getOrderCoupon(orderId: String) {

        payViewModel.getOrderCoupon(orderId).observe(this, Observer {
            try {
                if (it != null && it.success()) {
                    // A null coupon flag makes !! throw; the exception is caught and the hint card
                    // keeps its layout visibility.
                    if (it.data().coupon!!) { //有赠送优惠券信息
                        // couponAmt is placed inside a font tag, so Html.fromHtml renders the
                        // amount in blue.
                        var hint = "您已获得 <font color='#0085F6'>" + it.data().couponAmt + "</font> 元优惠券包，可在“我的-优惠 券”中查看并使用"
                        findViewById<TextView>(R.id.tv_give_coupon_hint).text = Html.fromHtml(hint)
                        findViewById<CardView>(R.id.cv_give_coupon_hint).visibility = VISIBLE
                    } else {
                        findViewById<CardView>(R.id.cv_give_coupon_hint).visibility = GONE
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })

    }


    override fun setListener() {

        // Back goes to the home screen instead of the previous one, and finish() removes this
        // result screen.
        TitleBarManager.backListener(toolbar) {
            RouterManager.routerHomeFragment(this)
            finish()
        }

        //去抽奖
        tv_go_lottery.setOnClickListener { RouterManager.routerToLottery(this) }

        //查询订单
        tv_check_order.setOnClickListener {//查看订单
            // orderType is passed along with the id so the order screen receives both.
            RouterManager.routerToOrder(this, orderId, orderType)//路由到订单列表
            finish()
        }

        //回首页
        tv_go_home.setOnClickListener {
            RouterManager.routerHomeFragment(this)
            finish()
        }

    }


}
