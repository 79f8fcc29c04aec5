package com.company.xiaojiuwo.trade

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.iwgang.countdownview.CountdownView
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.PrivacyManager
import com.company.xiaojiuwo.ui.address.entity.request.AddAddressBean
import com.company.xiaojiuwo.ui.address.view.activity.AddressListActivity
import com.company.xiaojiuwo.ui.address.viewmodel.AddressViewModel
import com.company.xiaojiuwo.ui.coupon.entity.request.CouponACquireBean
import com.company.xiaojiuwo.ui.coupon.viewmodel.CouponViewModel
import com.company.xiaojiuwo.ui.main.view.activity.MainActivity
import com.company.xiaojiuwo.ui.order.view.activity.OrderDetailActivity
import com.company.xiaojiuwo.ui.shoppingcar.entity.request.AddShoppingCarBean
import com.company.xiaojiuwo.ui.shoppingcar.viewmodel.ShoppingCarViewModel
import com.company.xiaojiuwo.ui.topay.entity.request.CommitOrderBean
import com.company.xiaojiuwo.ui.topay.view.activity.PayActivity
import com.company.xiaojiuwo.ui.topay.view.activity.PayResultActivity
import com.company.xiaojiuwo.ui.topay.view.activity.SubmitOrderActivity
import com.company.xiaojiuwo.ui.topay.viewmodel.PayViewModel
import kotlinx.android.synthetic.main.activity_main.nav_view
import com.company.xiaojiuwo.ui.groupbuy.view.activity.GroupBuyPayResultActivity
import com.company.xiaojiuwo.ui.order.view.activity.PickUpCodeShopListActivity
import com.company.xiaojiuwo.ui.mine.view.activity.RealNameAuthActivity
import com.ralrotec.base.event.MessageEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The cart, submit, pay and order-list screens driven through their views against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class TradeScreensTest : TradeTest() {

    @Before
    fun user() {
        given()
        login("U1")
        PrivacyManager.saveAgree(true)
    }

    private fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        do {
            check(System.currentTimeMillis() < end) { what }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        } while (!done())
    }

    private fun cart(vararg items: Pair<String, Int>) {
        val vm = ShoppingCarViewModel()
        items.forEach { (id, n) -> await(vm.addToShoppingCar(AddShoppingCarBean(id, n))) }
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun row(list: RecyclerView, i: Int, id: Int): View = list.getChildAt(i).findViewById(id)

    private fun <T : Activity> open(intent: Intent, type: Class<T>): T {
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun started(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    private fun dialogClick(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    /** 购物车：列表、数量输入框（1 到库存）、取消选中、删除、结算 */
    @Test
    fun cartTab() {
        cart("c201" to 2, "c301" to 1)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.nav_view.selectedItemId = R.id.navigation_shopping_car
        until("cart") { main.text(R.id.tv_total_amount) == "合计:¥246.00" }
        val list = main.findViewById<RecyclerView>(R.id.rv_product)
        row(list, 0, R.id.tv_count).performClick()
        val count = ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_count)
        for ((typed, refusal) in listOf("0" to "购买数量最小为1", "41" to "您最多只能购买40产品")) {
            count.setText(typed)
            dialogClick(R.id.tv_ok)
            assertEquals(refusal, ShadowToast.getTextOfLatestToast())
        }
        count.setText("3")
        dialogClick(R.id.tv_ok)
        until("count 3") { main.text(R.id.tv_total_amount) == "合计:¥305.00" }
        row(list, 1, R.id.iv_is_select).performClick()
        until("deselected") { main.text(R.id.tv_total_amount) == "合计:¥177.00" }
        row(list, 0, R.id.iv_delete).performClick()
        dialogClick(R.id.tv_confirm)
        until("deleted") { main.text(R.id.tv_total_amount) == "合计:¥0.00" && list.childCount == 1 }
        main.findViewById<View>(R.id.tv_to_pay).performClick()
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast())
        row(list, 0, R.id.iv_is_select).performClick()
        until("selected") { main.text(R.id.tv_total_amount) == "合计:¥128.00" }
        main.findViewById<View>(R.id.tv_to_pay).performClick()
        assertEquals(2, open(started(main), SubmitOrderActivity::class.java).intent.getIntExtra("type", 0))
    }

    /** 购物车：满赠活动的商品满额时列出赠品，取消选中不足额时赠品消失 */
    @Test
    fun cartFullPresentGifts() {
        cart("c102" to 1)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.nav_view.selectedItemId = R.id.navigation_shopping_car
        until("gift") { main.findViewById<RecyclerView>(R.id.rv_manzeng)?.childCount == 1 }
        val gifts = main.findViewById<RecyclerView>(R.id.rv_manzeng)
        assertEquals(listOf("赠品", "牛栏山 二锅头", "x2"), listOf(R.id.tv_name_top, R.id.tv_title_top, R.id.tv_count).map { (row(gifts, 0, it) as TextView).text.toString() })
        row(main.findViewById(R.id.rv_product), 0, R.id.iv_is_select).performClick()
        until("below") { gifts.childCount == 0 }
    }

    /** 提交订单：自动选中的优惠券在弹框中显示为选中并保留，到店自取，提交后以服务端金额去支付 */
    @Test
    fun submitOrderWithTheChosenCouponThenPay() {
        cart("c201" to 2)
        await(CouponViewModel().couponAcquire(CouponACquireBean("CA01")))
        val submit = Robolectric.buildActivity(SubmitOrderActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity::class.java).putExtra("type", 2)).setup().get()
        until("coupon") { submit.text(R.id.tv_coupon) == "-¥10.00" }
        submit.findViewById<View>(R.id.rl_coupon).performClick()
        val coupons = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvCoupon)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.mipmap.shopping_select, shadowOf(row(coupons, 0, R.id.iv_is_select).let { (it as ImageView).drawable }).createdFromResId)
        dialogClick(R.id.tv_dialog_to_pay)
        assertEquals("-¥10.00", submit.text(R.id.tv_coupon))

        submit.findViewById<View>(R.id.radio_delivery_type_self_get).performClick()
        submit.findViewById<View>(R.id.tv_to_pay).performClick()
        until("committed") { shadowOf(submit).peekNextStartedActivity() != null }
        val pay = started(submit)
        val orderId = pay.getStringExtra("orderId")!!
        assertEquals("00", pay.getStringExtra("orderType"))
        assertEquals(row("orders", "orderId", orderId).get("realTotal").asFloat, pay.getFloatExtra("payAmount", 0f))
        open(pay, PayActivity::class.java)
    }

    /** 收银台：金额与倒计时，余额加短信验证码支付，支付结果页及其路由 */
    @Test
    fun payByBalanceWithTheSmsCodeThenResult() {
        cart("c201" to 1)
        val orderId = await(PayViewModel().commitOrder(CommitOrderBean("1", "2"))).data().orderId
        val intent = Intent(RuntimeEnvironment.getApplication(), PayActivity::class.java).putExtra("orderId", orderId)
            .putExtra("orderType", "00").putExtra("payAmount", 59f).putExtra("payTime", 90000L).putExtra("zeroPayEnable", true)
        val pay = Robolectric.buildActivity(PayActivity::class.java, intent).setup().get()
        until("amount") { pay.text(R.id.tv_pay_money) == "￥59.00" && pay.text(R.id.tv_balance) == "余额（100.00）" }
        assertTrue(pay.findViewById<CountdownView>(R.id.cdv).remainTime > 0)
        pay.findViewById<View>(R.id.tv_pay).performClick()
        assertEquals(View.VISIBLE, pay.findViewById<View>(R.id.ll_pay_code).visibility)
        pay.findViewById<View>(R.id.tv_get_code).performClick()
        until("code sent") { server.find("payCodes", "userId", "U1") != null }
        pay.findViewById<android.view.ViewGroup>(R.id.code_view).getChildAt(0).let { it as EditText }
            .setText(row("payCodes", "userId", "U1").get("code").asString)
        until("paid") { shadowOf(pay).peekNextStartedActivity() != null }
        assertEquals("41.00", row("users", "userId", "U1").get("balance").asString)

        val result = open(started(pay), PayResultActivity::class.java)
        assertEquals(listOf("支付成功", "￥59.00"), listOf(result.text(R.id.tv_status), result.text(R.id.tv_pay_money)))
        // 59.00 is below the seed's lottery condition 99: the card stays hidden once the condition has come
        repeat(30) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(View.GONE, result.findViewById<View>(R.id.cv_go_lottery).visibility)
        result.findViewById<View>(R.id.tv_check_order).performClick()
        assertEquals(orderId, open(started(result), OrderDetailActivity::class.java).intent.getStringExtra("orderId"))
    }

    /** 订单列表：去支付、取消（确认框）、已取消的删除 */
    @Test
    fun orderListActions() {
        cart("c201" to 1)
        val orderId = await(PayViewModel().commitOrder(CommitOrderBean("1", "2"))).data().orderId
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.nav_view.selectedItemId = R.id.navigation_order
        val list = { main.findViewById<RecyclerView>(R.id.rc_order) }
        until("orders") { list().childCount == 1 }
        row(list(), 0, R.id.tv_immediate_payment).performClick()
        val pay = started(main)
        assertEquals(listOf(PayActivity::class.java.name, orderId, "01"),
            listOf(pay.component!!.className, pay.getStringExtra("orderId"), pay.getStringExtra("orderType")))
        assertTrue(row(list(), 0, R.id.tv_cancel_order).isShown)
        row(list(), 0, R.id.tv_cancel_order).performClick()
        dialogClick(R.id.tv_confirm)
        until("cancelled") { row(list(), 0, R.id.iv_delete).isShown }
        row(list(), 0, R.id.iv_delete).performClick()
        dialogClick(R.id.tv_confirm)
        until("deleted") { list().childCount == 0 }
    }

    /** 提交订单：配送时从地址列表选地址，选定送达时间后提交去支付 */
    @Test
    fun submitDeliveryToAPickedAddress() {
        cart("c201" to 3)
        await(AddressViewModel().addAddress(AddAddressBean("张三", 1, "13800000001", "黑龙江省", "哈尔滨市", "南岗区", "1号")))
        val submit = Robolectric.buildActivity(SubmitOrderActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity::class.java).putExtra("type", 2)).setup().get()
        until("settled") { submit.text(R.id.tv_coupon) == "暂无可用优惠券" }
        submit.findViewById<View>(R.id.ll_shop_send).performClick()
        val picking = shadowOf(submit).nextStartedActivityForResult.intent.also { shadowOf(submit).clearNextStartedActivities() }
        val list = open(picking, AddressListActivity::class.java)
        until("addresses") { list.findViewById<RecyclerView>(R.id.rc_address).childCount == 1 }
        list.findViewById<RecyclerView>(R.id.rc_address).getChildAt(0).performClick()
        shadowOf(submit).receiveResult(picking, Activity.RESULT_OK, shadowOf(list).resultIntent)
        until("address") { submit.text(R.id.tv_name) == "张三" && submit.findViewById<View>(R.id.ll_address).isShown }
        submit.findViewById<View>(R.id.rl_send_time).performClick()
        until("times") { (ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.rv_time)?.childCount ?: 0) > 1 }
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_time).getChildAt(1).performClick()
        until("reloaded") { submit.findViewById<View>(R.id.rl_content).isShown }
        submit.findViewById<View>(R.id.tv_to_pay).performClick()
        until("committed") { shadowOf(submit).peekNextStartedActivity() != null }
        val orderId = open(started(submit), PayActivity::class.java).intent.getStringExtra("orderId")!!
        val order = row("orders", "orderId", orderId)
        assertEquals(listOf("张三", "1", "2"), listOf("consigneeName", "deliveryType", "orderDeliveryType").map { order.get(it).asString })
    }

    /** 提交订单的关口：配送须选地址；自提金额达到服务端的实名金额时先去实名认证，不下单；配送时间弹框 */
    @Test
    fun submitGates() {
        cart("c201" to 1)
        put("systemValues", """{"setupKey":"real_auth_amt","setupValue":"50"}""")
        val submit = Robolectric.buildActivity(SubmitOrderActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity::class.java).putExtra("type", 2)).setup().get()
        until("settled") { submit.text(R.id.tv_coupon) == "暂无可用优惠券" }
        submit.findViewById<View>(R.id.tv_to_pay).performClick()
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast())
        submit.findViewById<View>(R.id.radio_delivery_type_self_get).performClick()
        submit.findViewById<View>(R.id.tv_to_pay).performClick()
        until("real name") { shadowOf(submit).peekNextStartedActivityForResult() != null }
        assertEquals(RealNameAuthActivity::class.java.name, shadowOf(submit).nextStartedActivityForResult.intent.component!!.className)
        assertEquals(0, server.table("orders").size())
        // 配送时间弹框：点选一个预约时段即确认
        submit.findViewById<View>(R.id.rl_send_time).performClick()
        until("times") { (ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.rv_time)?.childCount ?: 0) > 1 }
        val times = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_time)
        times.getChildAt(times.childCount - 1).performClick()
        assertEquals("预约送达", submit.text(R.id.tv_send_time_type))
    }

    /** 收银台：余额不足不能选余额而提供混合支付，无银联入口；支付结果按订单类型分流 */
    @Test
    fun payRefusalsAndResultRouting() {
        row("users", "userId", "U1").addProperty("balance", "20.00")
        fun pay(type: String) = Robolectric.buildActivity(PayActivity::class.java, Intent(RuntimeEnvironment.getApplication(), PayActivity::class.java)
            .putExtra("orderId", "NO9").putExtra("orderType", type).putExtra("payAmount", 59f)).setup()
        val short = pay("01")
        until("balance") { short.get().text(R.id.tv_balance) == "余额（20.00）" }
        assertEquals(View.GONE, short.get().findViewById<View>(R.id.rl_up_pay).visibility)
        assertEquals(View.VISIBLE, short.get().findViewById<View>(R.id.rl_mixed_pay).visibility)
        short.get().findViewById<View>(R.id.rl_balance_pay).performClick()
        short.get().findViewById<View>(R.id.tv_pay).performClick()
        assertEquals(View.GONE, short.get().findViewById<View>(R.id.ll_pay_code).visibility)
        short.destroy()

        for ((type, code, screen) in listOf(Triple("30", 0, PickUpCodeShopListActivity::class.java),
            Triple("10", 0, GroupBuyPayResultActivity::class.java), Triple("00", 1, PayResultActivity::class.java))) {
            val screenPay = pay(type)
            EventBus.getDefault().post(MessageEvent(code))
            assertEquals(screen.name, started(screenPay.get()).component!!.className)
            screenPay.destroy()
        }
        val vip = pay("50")
        EventBus.getDefault().post(MessageEvent(0))
        assertTrue(shadowOf(vip.get()).resultIntent.getBooleanExtra("isPaySuccess", false))
        assertTrue(vip.get().isFinishing)
        vip.destroy()
    }
}
