/*
 * Drives the trade screens through their views against ShopServer: the cart tab, order submission,
 * the cashier, the order list and order detail, pickup codes, flash sale, promotion, group buy and
 * cut price. Orders, balances and codes are read back as server rows through the inherited row,
 * while the local row overload reads the i-th laid-out child of a list. Screens are reached by
 * popping started intents with started and building them with open, and every wait goes through
 * the local until, which keeps running the main looper until a condition holds.
 */
package com.company.xiaojiuwo.trade

import android.Manifest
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
import com.company.xiaojiuwo.ui.order.view.activity.OrderSendTrackActivity
import com.company.xiaojiuwo.ui.topay.entity.request.OrderPayBean
import com.company.xiaojiuwo.ui.flashsale.entity.request.FlashSaleCommitOrderBean
import com.company.xiaojiuwo.ui.flashsale.viewmodel.FlashSaleViewModel
import com.company.xiaojiuwo.ui.cutprice.view.activity.CutActiveChangeDetailActivity
import com.company.xiaojiuwo.ui.cutprice.view.activity.CutActiveActivity
import com.company.xiaojiuwo.ui.groupbuyorder.entity.request.GroupBuyOrderPayBean
import com.company.xiaojiuwo.ui.groupbuyorder.viewmodel.GroupOrderViewModel
import com.company.xiaojiuwo.ui.groupbuyorder.view.activity.GroupOrderDetailActivity
import com.company.xiaojiuwo.ui.groupbuy.view.activity.GroupBuyPayActivity
import com.company.xiaojiuwo.ui.groupbuy.view.activity.GroupBuyDetailActivity
import com.company.xiaojiuwo.ui.groupbuy.view.activity.GroupBuyingActivity
import com.company.xiaojiuwo.ui.selectshop.entity.response.ShopEntity
import com.company.xiaojiuwo.common.manager.ShopInfoManager
import com.company.xiaojiuwo.common.manager.DataSaveManager
import com.company.xiaojiuwo.common.manager.CityInfoManager
import com.company.xiaojiuwo.ui.selectshop.entity.request.CityInfoBean
import com.company.xiaojiuwo.ui.flashsale.view.activity.FlashSaleActivity
import com.company.xiaojiuwo.ui.promotesales.view.activity.PromoteSalesListActivity
import com.company.xiaojiuwo.ui.promotesales.view.activity.PromoteSalesPayActivity
import com.company.xiaojiuwo.ui.flashsale.view.activity.FlashSaleShopListActivity
import com.company.xiaojiuwo.ui.flashsale.view.activity.FlashSalePayActivity
import com.company.xiaojiuwo.ui.product.view.activity.ProductDetailActivity
import com.company.xiaojiuwo.ui.coupon.view.activity.MyCouponDetailActivity
import com.company.xiaojiuwo.ui.coupon.view.activity.MyCouponListActivity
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
import com.company.xiaojiuwo.ui.topay.entity.request.CouponInfo
import com.company.xiaojiuwo.ui.topay.view.activity.PayActivity
import com.company.xiaojiuwo.ui.topay.view.activity.PayResultActivity
import com.company.xiaojiuwo.ui.topay.view.activity.SubmitOrderActivity
import com.company.xiaojiuwo.ui.topay.viewmodel.PayViewModel
import kotlinx.android.synthetic.main.activity_main.nav_view
import com.company.xiaojiuwo.ui.groupbuy.view.activity.GroupBuyPayResultActivity
import com.company.xiaojiuwo.ui.order.view.activity.PickUpCodeShopListActivity
import com.company.xiaojiuwo.ui.order.view.activity.PickUpCodeActivity
import com.company.xiaojiuwo.ui.mine.settle
import com.company.xiaojiuwo.ui.mine.view.activity.RealNameAuthActivity
import com.ralrotec.base.event.MessageEvent
import org.greenrobot.eventbus.EventBus
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pub.devrel.easypermissions.AppSettingsDialog

/** The cart, submit, pay and order-list screens driven through their views against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class TradeScreensTest : TradeTest() {

    /**
     * Every test starts as U1 with consent saved, so the login-gated screens open directly.
     */
    @Before
    fun user() {
        given()
        login("U1")
        PrivacyManager.saveAgree(true)
    }

    /**
     * Sleeps and idles the main looper before each check, so callbacks posted by finished network
     * calls run first; after 10 s, check throws IllegalStateException with what as its message.
     */
    private fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        do {
            check(System.currentTimeMillis() < end) { what }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        } while (!done())
    }

    /**
     * Adds each pair through one ShoppingCarViewModel and awaits each answer, so items reach the
     * server one after another.
     */
    private fun cart(vararg items: Pair<String, Int>) {
        val vm = ShoppingCarViewModel()
        items.forEach { (id, n) -> await(vm.addToShoppingCar(AddShoppingCarBean(id, n))) }
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * getChildAt counts attached rows, not adapter positions, so i matches a position only while
     * the list shows its rows from the top.
     */
    private fun row(list: RecyclerView, i: Int, id: Int): View = list.getChildAt(i).findViewById(id)

    /**
     * Checks the intent's target first, so a wrong screen fails here rather than somewhere inside
     * the built activity.
     */
    private fun <T : Activity> open(intent: Intent, type: Class<T>): T {
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Pops the next started intent; the non-null return type makes the test fail at once when
     * nothing was started.
     */
    private fun started(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    /** 离开时倒计时停下（文字不再变），回来重新加载后接着走 */
    private fun countdownStopsWhileAway(screen: ActivityController<out Activity>, id: Int) {
        screen.pause()
        val paused = screen.get().text(id)
        // Waits 1.5 s with the screen paused; a countdown that showed seconds and kept running
        // would have changed the text by then.
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(paused, screen.get().text(id))
        screen.resume()
        until("countdown again") { screen.get().text(id) != paused }
    }

    private fun dialogClick(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    /** The discount rows of the submit screen (name, amount), once laid out. */
    private fun discounts(submit: Activity, count: Int): List<Pair<String, String>> {
        // Waits until the discount list has exactly count rows, then pairs each row's name with
        // its amount text.
        val list = submit.findViewById<RecyclerView>(R.id.rec_discounts)
        until("discounts") { list.childCount == count }
        return (0 until count).map { (row(list, it, R.id.tv_discount_name) as TextView).text.toString() to (row(list, it, R.id.tv_discount_des) as TextView).text.toString() }
    }

    /** 定位在哈尔滨南岗店旁（南岗店 S2 最近，香坊店 S3 次之），城市如首页定位后所存 */
    private fun locate() {
        // Saves the city, publishes the position as location.* system properties and grants both
        // location permissions; forgetPosition removes the properties after every test, so a later
        // test sees no position.
        CityInfoManager.saveCity(CityInfoBean("C230100", "哈尔滨市"))
        mapOf("latitude" to "45.7499", "longitude" to "126.6830", "city" to "哈尔滨市").forEach { (k, v) -> System.setProperty("location.$k", v) }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @After
    fun forgetPosition() = listOf("latitude", "longitude", "city").forEach { System.clearProperty("location.$it") }

    /** 购物车：列表、数量输入框（1 到库存）、取消选中、删除、结算 */
    @Test
    fun cartTab() {
        // c201 at 59 and c301 at 128, so 2 × 59 + 128 gives the 246.00 total.
        cart("c201" to 2, "c301" to 1)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.nav_view.selectedItemId = R.id.navigation_shopping_car
        until("cart") { main.text(R.id.tv_total_amount) == "合计:¥246.00" }
        val list = main.findViewById<RecyclerView>(R.id.rv_product)
        row(list, 0, R.id.tv_count).performClick()
        val count = ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_count)
        // 0 is below the minimum and 41 above the stock of 40; each is refused with its own toast,
        // and the same dialog then takes the next value.
        for ((typed, refusal) in listOf("0" to "购买数量最小为1", "41" to "您最多只能购买40产品")) {
            count.setText(typed)
            dialogClick(R.id.tv_ok)
            assertEquals(refusal, ShadowToast.getTextOfLatestToast())
        }
        // Row 0 is c201: raising it to 3 gives 3 × 59 + 128 = 305.00.
        count.setText("3")
        dialogClick(R.id.tv_ok)
        until("count 3") { main.text(R.id.tv_total_amount) == "合计:¥305.00" }
        // Deselecting row 1, the c301, leaves 3 × 59 = 177.00.
        row(list, 1, R.id.iv_is_select).performClick()
        until("deselected") { main.text(R.id.tv_total_amount) == "合计:¥177.00" }
        // Deleting row 0 leaves only the deselected c301, so the total drops to 0.00 and one row
        // remains.
        row(list, 0, R.id.iv_delete).performClick()
        dialogClick(R.id.tv_confirm)
        until("deleted") { main.text(R.id.tv_total_amount) == "合计:¥0.00" && list.childCount == 1 }
        // With nothing selected, checkout is refused with a toast.
        main.findViewById<View>(R.id.tv_to_pay).performClick()
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast())
        row(list, 0, R.id.iv_is_select).performClick()
        until("selected") { main.text(R.id.tv_total_amount) == "合计:¥128.00" }
        main.findViewById<View>(R.id.tv_to_pay).performClick()
        // Cart checkout opens SubmitOrderActivity with type 2.
        assertEquals(2, open(started(main), SubmitOrderActivity::class.java).intent.getIntExtra("type", 0))
    }

    /** 购物车：满赠活动的商品满额时列出赠品，取消选中不足额时赠品消失；在别的页签加购后回到购物车，列表重新加载 */
    @Test
    fun cartFullPresentGifts() {
        // One c102 is enough to reach the full-present threshold.
        cart("c102" to 1)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.nav_view.selectedItemId = R.id.navigation_shopping_car
        // The lookup is null-safe because the cart tab's views may not exist yet.
        until("gift") { main.findViewById<RecyclerView>(R.id.rv_manzeng)?.childCount == 1 }
        val gifts = main.findViewById<RecyclerView>(R.id.rv_manzeng)
        assertEquals(listOf("赠品", "牛栏山 二锅头", "x2"), listOf(R.id.tv_name_top, R.id.tv_title_top, R.id.tv_count).map { (row(gifts, 0, it) as TextView).text.toString() })
        // Deselecting the only product drops the cart below the threshold, so the gift list
        // empties.
        row(main.findViewById(R.id.rv_product), 0, R.id.iv_is_select).performClick()
        until("below") { gifts.childCount == 0 }
        // Adding c201 while another tab shows and then coming back must reload the cart to two
        // rows.
        main.nav_view.selectedItemId = R.id.navigation_home
        cart("c201" to 2)
        main.nav_view.selectedItemId = R.id.navigation_shopping_car
        until("reloaded") { main.findViewById<RecyclerView>(R.id.rv_product).childCount == 2 }
    }

    /** 提交订单：会员的会员价与促销列在优惠里；自动选中的优惠券在弹框中显示为选中并保留，到店自取，提交后以服务端金额去支付 */
    @Test
    fun submitOrderWithTheChosenCouponThenPay() {
        // A paid type 50 order carrying a vipId is what gives U1 member prices here.
        put("orders", """{"orderId":"VO1","userId":"U1","orderType":"50","orderState":"2","vipId":"V1"}""")
        // Two c201 and one c101, plus coupon CA01, which the screen picks on its own at 10.00 off.
        cart("c201" to 2, "c101" to 1)
        await(CouponViewModel().couponAcquire(CouponACquireBean("CA01")))
        val submit = Robolectric.buildActivity(SubmitOrderActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity::class.java).putExtra("type", 2)).setup().get()
        until("coupon") { submit.text(R.id.tv_coupon) == "-¥10.00" }
        // The member price and the promotion appear as the two discount rows.
        assertEquals(listOf("小酒喔会员" to "-￥50.00", "促销" to "-￥129.90"), discounts(submit, 2))
        submit.findViewById<View>(R.id.rl_coupon).performClick()
        val coupons = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvCoupon)
        // Idling lets the dialog's list bind its rows before the first row's icon is read.
        shadowOf(Looper.getMainLooper()).idle()
        // createdFromResId tells which mipmap the icon was built from; the selected icon shows the
        // coupon chosen automatically is marked.
        assertEquals(R.mipmap.shopping_select, shadowOf(row(coupons, 0, R.id.iv_is_select).let { (it as ImageView).drawable }).createdFromResId)
        dialogClick(R.id.tv_dialog_to_pay)
        assertEquals("-¥10.00", submit.text(R.id.tv_coupon))

        // Self pickup needs no address, so the order can be committed without one.
        submit.findViewById<View>(R.id.radio_delivery_type_self_get).performClick()
        submit.findViewById<View>(R.id.tv_to_pay).performClick()
        until("committed") { shadowOf(submit).peekNextStartedActivity() != null }
        val pay = started(submit)
        val orderId = pay.getStringExtra("orderId")!!
        // Orders from the submit screen carry type 00, and the pay amount must equal the realTotal
        // the server computed, not an amount worked out on the screen.
        assertEquals("00", pay.getStringExtra("orderType"))
        assertEquals(row("orders", "orderId", orderId).get("realTotal").asFloat, pay.getFloatExtra("payAmount", 0f))
        open(pay, PayActivity::class.java)
    }

    /** 收银台：金额与倒计时，余额加短信验证码支付，支付结果页及其路由 */
    @Test
    fun payByBalanceWithTheSmsCodeThenResult() {
        cart("c201" to 1)
        // Commits the single c201 through the view model; the intent below gives the cashier its
        // 59.00 amount.
        val orderId = await(PayViewModel().commitOrder(CommitOrderBean("1", "2"))).data().orderId
        val intent = Intent(RuntimeEnvironment.getApplication(), PayActivity::class.java).putExtra("orderId", orderId)
            .putExtra("orderType", "00").putExtra("payAmount", 59f).putExtra("payTime", 90000L).putExtra("zeroPayEnable", true)
        val pay = Robolectric.buildActivity(PayActivity::class.java, intent).setup().get()
        until("amount") { pay.text(R.id.tv_pay_money) == "￥59.00" && pay.text(R.id.tv_balance) == "余额（100.00）" }
        // A positive remaining time shows the payment countdown has started.
        assertTrue(pay.findViewById<CountdownView>(R.id.cdv).remainTime > 0)
        // Tapping pay with the balance selected reveals the SMS code panel.
        pay.findViewById<View>(R.id.tv_pay).performClick()
        assertEquals(View.VISIBLE, pay.findViewById<View>(R.id.ll_pay_code).visibility)
        pay.findViewById<View>(R.id.tv_get_code).performClick()
        // The server keeps the sent code in payCodes, and the test reads it back from there to
        // type it.
        until("code sent") { server.find("payCodes", "userId", "U1") != null }
        // Typing the code into the first box of code_view is enough; payment starts without
        // another tap.
        pay.findViewById<android.view.ViewGroup>(R.id.code_view).getChildAt(0).let { it as EditText }
            .setText(row("payCodes", "userId", "U1").get("code").asString)
        until("paid") { shadowOf(pay).peekNextStartedActivity() != null }
        // 100.00 − 59.00 leaves 41.00.
        assertEquals("41.00", row("users", "userId", "U1").get("balance").asString)

        val result = open(started(pay), PayResultActivity::class.java)
        assertEquals(listOf("支付成功", "￥59.00"), listOf(result.text(R.id.tv_status), result.text(R.id.tv_pay_money)))
        // 59.00 is below the seed's lottery condition 99: the card stays hidden once the condition has come
        repeat(30) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(View.GONE, result.findViewById<View>(R.id.cv_go_lottery).visibility)
        result.findViewById<View>(R.id.tv_check_order).performClick()
        assertEquals(orderId, open(started(result), OrderDetailActivity::class.java).intent.getStringExtra("orderId"))
    }

    /** 订单列表：去支付、取消（确认框）、已取消的删除；待发货的配送单申请退款 */
    @Test
    fun orderListActions() {
        cart("c201" to 1)
        val orderId = await(PayViewModel().commitOrder(CommitOrderBean("1", "2"))).data().orderId
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.nav_view.selectedItemId = R.id.navigation_order
        // The list is looked up afresh at each use instead of being held.
        val list = { main.findViewById<RecyclerView>(R.id.rc_order) }
        until("orders") { list().childCount == 1 }
        // Paying from the list sends order type 01, where the submit screen sends 00.
        row(list(), 0, R.id.tv_immediate_payment).performClick()
        val pay = started(main)
        assertEquals(listOf(PayActivity::class.java.name, orderId, "01"),
            listOf(pay.component!!.className, pay.getStringExtra("orderId"), pay.getStringExtra("orderType")))
        assertTrue(row(list(), 0, R.id.tv_cancel_order).isShown)
        // Cancelling asks for confirmation; once the order is cancelled, the row shows its delete
        // icon.
        row(list(), 0, R.id.tv_cancel_order).performClick()
        dialogClick(R.id.tv_confirm)
        until("cancelled") { row(list(), 0, R.id.iv_delete).isShown }
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast())
        // Deleting also asks first, then removes the order from the list.
        row(list(), 0, R.id.iv_delete).performClick()
        dialogClick(R.id.tv_confirm)
        until("deleted") { list().childCount == 0 }
        assertEquals("订单已删除", ShadowToast.getTextOfLatestToast())

        cart("c201" to 1)
        // A delivery order to address A1, paid by balance so that it waits for shipping.
        val sent = await(PayViewModel().commitOrder(CommitOrderBean("1", "1").apply { addressId = "A1" })).data().orderId
        paidByBalance(sent) { await(PayViewModel().orderBalancePay(OrderPayBean(orderId = sent, payType = "3", code = it))) }
        // A fresh MainActivity loads the orders again with the paid state.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        again.nav_view.selectedItemId = R.id.navigation_order
        val orders = { again.findViewById<RecyclerView>(R.id.rc_order) }
        until("refund offered") { orders()?.childCount == 1 && row(orders(), 0, R.id.tv_apply_for_refund).isShown }
        row(orders(), 0, R.id.tv_apply_for_refund).performClick()
        dialogClick(R.id.tv_confirm)
        until("refund asked") { ShadowToast.getTextOfLatestToast() == "售后申请已提交" }
        // The refund request moves the order to state 61 on the server.
        assertEquals("61", row("orders", "orderId", sent).get("state").asString)
    }

    /** 提交订单：新用户的首单列出新人价与促销的优惠；配送时从地址列表选地址，选定送达时间后提交去支付 */
    @Test
    fun submitDeliveryToAPickedAddress() {
        // U2 places a first order, which gets the new-user discount.
        login("U2")
        // Three c201: the new-user price takes 60.00 off and the promotion 30.00.
        cart("c201" to 3)
        await(AddressViewModel().addAddress(AddAddressBean("张三", 1, "13800000001", "黑龙江省", "哈尔滨市", "南岗区", "1号")))
        val submit = Robolectric.buildActivity(SubmitOrderActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity::class.java).putExtra("type", 2)).setup().get()
        until("settled") { submit.text(R.id.tv_coupon) == "暂无可用优惠券" }
        assertEquals(listOf("新人有礼" to "-￥60.00", "促销" to "-￥30.00"), discounts(submit, 2))
        submit.findViewById<View>(R.id.ll_shop_send).performClick()
        // The address list starts for a result; clearing the started queue keeps this intent from
        // being returned later by started(submit), which must return the pay screen.
        val picking = shadowOf(submit).nextStartedActivityForResult.intent.also { shadowOf(submit).clearNextStartedActivities() }
        val list = open(picking, AddressListActivity::class.java)
        until("addresses") { list.findViewById<RecyclerView>(R.id.rc_address).childCount == 1 }
        list.findViewById<RecyclerView>(R.id.rc_address).getChildAt(0).performClick()
        // Delivers the list's result back to the submit screen, as the system would.
        shadowOf(submit).receiveResult(picking, Activity.RESULT_OK, shadowOf(list).resultIntent)
        until("address") { submit.text(R.id.tv_name) == "张三" && submit.findViewById<View>(R.id.ll_address).isShown }
        submit.findViewById<View>(R.id.rl_send_time).performClick()
        until("times") { (ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.rv_time)?.childCount ?: 0) > 1 }
        // Keeps the first ten characters of the first date, to compare with the stored delivery
        // time.
        val date = (row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_date), 0, R.id.tv_date_name) as TextView).text.take(10)
        // Choosing the second time slot makes the screen reload its content.
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_time).getChildAt(1).performClick()
        until("reloaded") { submit.findViewById<View>(R.id.rl_content).isShown }
        // 换了日期却没选时段就关掉，已选的送达时间不变
        submit.findViewById<View>(R.id.rl_send_time).performClick()
        until("dates") { (ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.rv_date)?.childCount ?: 0) > 1 }
        // Picking another date and closing without a slot must keep the time chosen before.
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_date).getChildAt(1).performClick()
        dialogClick(R.id.iv_close)
        submit.findViewById<View>(R.id.tv_to_pay).performClick()
        until("committed") { shadowOf(submit).peekNextStartedActivity() != null }
        val orderId = open(started(submit), PayActivity::class.java).intent.getStringExtra("orderId")!!
        val order = row("orders", "orderId", orderId)
        // The stored order keeps the consignee, deliveryType 1 and orderDeliveryType 2.
        assertEquals(listOf("张三", "1", "2"), listOf("consigneeName", "deliveryType", "orderDeliveryType").map { order.get(it).asString })
        assertEquals(date, order.get("orderDeliveryTime").asString.take(10))
    }

    /** 提交订单的关口：配送须选地址；自提金额达到服务端的实名金额时先去实名认证，不下单；配送时间弹框 */
    @Test
    fun submitGates() {
        cart("c201" to 1)
        // A real-name threshold of 50 puts the 59.00 order above it.
        put("systemValues", """{"setupKey":"real_auth_amt","setupValue":"50"}""")
        // 小数点为逗号的系统语言下也能结算
        val locale = Locale.getDefault()
        // The German locale writes decimals with a comma; loading must still settle, and the old
        // locale is put back right after.
        Locale.setDefault(Locale.GERMANY)
        val submit = Robolectric.buildActivity(SubmitOrderActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity::class.java).putExtra("type", 2)).setup().get()
        until("settled") { submit.text(R.id.tv_coupon) == "暂无可用优惠券" }
        Locale.setDefault(locale)
        // Delivery is the default, so without an address checkout is refused.
        submit.findViewById<View>(R.id.tv_to_pay).performClick()
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast())
        submit.findViewById<View>(R.id.radio_delivery_type_self_get).performClick()
        submit.findViewById<View>(R.id.tv_to_pay).performClick()
        // Self pickup above the threshold starts RealNameAuthActivity for a result, and no pickup
        // order of type 00 is stored.
        until("real name") { shadowOf(submit).peekNextStartedActivityForResult() != null }
        assertEquals(RealNameAuthActivity::class.java.name, shadowOf(submit).nextStartedActivityForResult.intent.component!!.className)
        assertTrue(server.rows("orders").none { it.get("orderType").asString == "00" })
        // 配送时间弹框：点选一个预约时段即确认
        submit.findViewById<View>(R.id.rl_send_time).performClick()
        until("times") { (ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.rv_time)?.childCount ?: 0) > 1 }
        val times = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_time)
        // The last row in the time list is the slot used.
        times.getChildAt(times.childCount - 1).performClick()
        assertEquals("预约送达", submit.text(R.id.tv_send_time_type))
    }

    /** 收银台：余额不足不能选余额而提供混合支付，无银联入口；支付结果按订单类型分流 */
    @Test
    fun payRefusalsAndResultRouting() {
        // A balance of 20.00 is below the 59.00 that every cashier here asks for.
        row("users", "userId", "U1").addProperty("balance", "20.00")
        // The test stores no order NO9; these checks use only the amount and the type.
        fun pay(type: String) = Robolectric.buildActivity(PayActivity::class.java, Intent(RuntimeEnvironment.getApplication(), PayActivity::class.java)
            .putExtra("orderId", "NO9").putExtra("orderType", type).putExtra("payAmount", 59f)).setup()
        val short = pay("01")
        until("balance") { short.get().text(R.id.tv_balance) == "余额（20.00）" }
        // The rl_up_pay row is hidden, and mixed payment is offered instead.
        assertEquals(View.GONE, short.get().findViewById<View>(R.id.rl_up_pay).visibility)
        assertEquals(View.VISIBLE, short.get().findViewById<View>(R.id.rl_mixed_pay).visibility)
        short.get().findViewById<View>(R.id.rl_balance_pay).performClick()
        short.get().findViewById<View>(R.id.tv_pay).performClick()
        // The balance cannot cover 59.00, so the code panel stays hidden.
        assertEquals(View.GONE, short.get().findViewById<View>(R.id.ll_pay_code).visibility)
        // Destroyed before the loop below builds new cashiers and posts events.
        short.destroy()

        // Each triple gives the order type, the code of the posted MessageEvent and the screen
        // expected next: type 30 with 0 goes to the pickup shop list, type 10 with 0 to the group
        // result, and type 00 with 1 to PayResultActivity.
        for ((type, code, screen) in listOf(Triple("30", 0, PickUpCodeShopListActivity::class.java),
            Triple("10", 0, GroupBuyPayResultActivity::class.java), Triple("00", 1, PayResultActivity::class.java))) {
            val screenPay = pay(type)
            EventBus.getDefault().post(MessageEvent(code))
            assertEquals(screen.name, started(screenPay.get()).component!!.className)
            screenPay.destroy()
        }
        // Type 50 sets isPaySuccess in its result and finishes, rather than starting another
        // screen.
        val vip = pay("50")
        EventBus.getDefault().post(MessageEvent(0))
        assertTrue(shadowOf(vip.get()).resultIntent.getBooleanExtra("isPaySuccess", false))
        assertTrue(vip.get().isFinishing)
        vip.destroy()
    }

    /** 优惠券详情；秒杀结算按定位取最近门店，可看门店列表，按活动价去支付（用户门店无此商品也可）；促销结算在门店弹框里换店后下单；服务端不可达时两种结算的加载照样结束 */
    @Test
    fun couponDetailFlashSaleAndPromotionCheckout() {
        // CA02 is the only coupon, so the list has one row.
        await(CouponViewModel().couponAcquire(CouponACquireBean("CA02")))
        val coupons = Robolectric.buildActivity(MyCouponListActivity::class.java).setup().get()
        val list = coupons.findViewById<RecyclerView>(R.id.rv_list)
        until("my coupons") { list.childCount == 1 }
        row(list, 0, R.id.tv_action).performClick()
        val detail = open(started(coupons), MyCouponDetailActivity::class.java)
        until("coupon detail") { detail.text(R.id.tv_name) == "无门槛5元券" }
        assertEquals(listOf("无门槛", "2024-01-01 - 2099-12-31"), listOf(detail.text(R.id.tv_rule), detail.text(R.id.tv_date)))

        // From here on, the position makes S2 the nearest shop.
        locate()
        val sales = Robolectric.buildActivity(FlashSaleActivity::class.java).setup().get()
        until("flash sales") { sales.findViewById<RecyclerView>(R.id.rv_list).childCount == 1 }
        sales.findViewById<RecyclerView>(R.id.rv_list).getChildAt(0).performClick()
        val product = open(started(sales), ProductDetailActivity::class.java)
        until("flash sale") { product.findViewById<View>(R.id.tv_flash_sale_buy).isShown }
        // The product screen shows the 39.90 activity price.
        assertEquals("¥39.90", product.text(R.id.tv_price))
        product.findViewById<View>(R.id.tv_flash_sale_buy).performClick()
        val toFlashCheckout = started(product)
        val flash = open(toFlashCheckout, FlashSalePayActivity::class.java)
        until("nearest shop") { flash.text(R.id.tv_shop_name) == "小酒喔南岗店" }
        assertEquals("应付 ¥ 39.9", flash.text(R.id.tv_pay_total_amount))
        flash.findViewById<View>(R.id.tv_select_shop).performClick()
        val shops = open(started(flash), FlashSaleShopListActivity::class.java).findViewById<RecyclerView>(R.id.rv_list)
        // The shop list shows three shops.
        until("shops") { shops.childCount == 3 }
        // U1's own shop moves to S3 after loading; the flash order must still go through at the
        // activity price.
        row("users", "userId", "U1").addProperty("shopId", "S3")
        flash.findViewById<View>(R.id.tv_to_pay).performClick()
        until("flash order") { shadowOf(flash).peekNextStartedActivity() != null }
        val pay = started(flash)
        // Flash sale orders carry type 30 and the 39.90 activity price.
        assertEquals(listOf("30", 39.9f), listOf(pay.getStringExtra("orderType"), pay.getFloatExtra("payAmount", 0f)))

        val promotions = Robolectric.buildActivity(PromoteSalesListActivity::class.java).setup().get()
        until("promotions") { promotions.findViewById<RecyclerView>(R.id.rv_list).childCount == 1 }
        promotions.findViewById<RecyclerView>(R.id.rv_list).getChildAt(0).performClick()
        val promoted = open(started(promotions), ProductDetailActivity::class.java)
        until("promotion") { promoted.findViewById<View>(R.id.tv_promote_sales_buy).isShown }
        promoted.findViewById<View>(R.id.tv_promote_sales_buy).performClick()
        // Raises the quantity in the promotion dialog before confirming.
        dialogClick(R.id.tv_plus)
        dialogClick(R.id.tv_confirm)
        val toPromotionCheckout = started(promoted)
        val checkout = open(toPromotionCheckout, PromoteSalesPayActivity::class.java)
        until("nearest pickup shop") { checkout.text(R.id.tv_shop_name) == "小酒喔南岗店" }
        checkout.findViewById<View>(R.id.tv_select_shop).performClick()
        val picker = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_shop)
        // Idling binds the shop rows; row 1 is S3, the second nearest.
        shadowOf(Looper.getMainLooper()).idle()
        picker.getChildAt(1).performClick()
        assertEquals("小酒喔香坊店", checkout.text(R.id.tv_shop_name))
        checkout.findViewById<View>(R.id.tv_to_pay).performClick()
        until("promotion order") { shadowOf(checkout).peekNextStartedActivity() != null }
        val order = row("orders", "orderId", started(checkout).getStringExtra("orderId")!!)
        // The shop chosen in the dialog, not the nearest one, reaches the stored order.
        assertEquals(listOf("S3", "136.00"), listOf(order.get("shopId").asString, order.get("realTotal").asString))

        // With the server down, both checkouts, rebuilt from their saved intents, must still close
        // their loading dialogs.
        server.stop()
        open(toFlashCheckout, FlashSalePayActivity::class.java)
        until("flash checkout loaded") { !ShadowDialog.getLatestDialog().isShowing }
        open(toPromotionCheckout, PromoteSalesPayActivity::class.java)
        until("promotion checkout loaded") { !ShadowDialog.getLatestDialog().isShowing }
    }

    /**
     * Requests a pay code, reads it back from the current user's payCodes row, lets the caller pay
     * with it, then expects the order in state 2.
     */
    private fun paidByBalance(orderId: String, pay: (String) -> Any) {
        await(PayViewModel().balancePayCode())
        pay(row("payCodes", "userId", DataSaveManager.getString("userId")!!).get("code").asString)
        assertEquals("2", row("orders", "orderId", orderId).get("state").asString)
    }

    /**
     * Text of the latest dialog's message, used to read the WeChat share consent prompt.
     */
    private fun sharePrompt() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_message).text.toString()

    /** 拼团：列表、详情开团（单独购买带上所选数量），支付后开团成功框与分享，拼团订单详情与列表的倒计时，好友从详情参团 */
    @Test
    fun groupBuyOpenThenAFriendJoins() {
        // Shop S1 takes part in the group buy.
        ShopInfoManager.saveShopInfo(ShopEntity(shopId = "S1"))
        val groups = Robolectric.buildActivity(GroupBuyingActivity::class.java).setup()
        val list = groups.get().findViewById<RecyclerView>(R.id.rv_shop)
        // Waits for one activity and no running group yet.
        until("activities, no running group") { list.childCount == 1 && groups.get().findViewById<View>(R.id.ll_group_buying).visibility == View.GONE }
        list.getChildAt(0).performClick()
        val detail = open(started(groups.get()), GroupBuyDetailActivity::class.java)
        until("detail") { detail.text(R.id.tv_group_price) == "￥49.00" }
        detail.findViewById<View>(R.id.ll_oneself_buy).performClick()
        until("buy dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_plus) != null }
        // Quantity 2 for buying alone, which the server keeps in buyNow.
        dialogClick(R.id.tv_plus)
        dialogClick(R.id.tv_confirm)
        until("submit") { shadowOf(detail).peekNextStartedActivity() != null }
        // Buying alone opens the submit screen with type 3, where the cart uses 2.
        assertEquals(3, started(detail).getIntExtra("type", 0))
        assertEquals("2", row("buyNow", "userId", "U1").get("quantity").asString)
        detail.findViewById<View>(R.id.ll_group_buy).performClick()
        until("group order") { shadowOf(detail).peekNextStartedActivity() != null }
        // Opening a group creates a type 10 order at the 49.00 group price.
        val orderId = started(detail).let { assertEquals(listOf("10", 49f), listOf(it.getStringExtra("orderType"), it.getFloatExtra("payAmount", 0f))); it.getStringExtra("orderId")!! }
        paidByBalance(orderId) { await(GroupOrderViewModel().groupBuyingUnifiedOrderBalancePay(GroupBuyOrderPayBean(orderId, "3", it))) }

        val result = Robolectric.buildActivity(GroupBuyPayResultActivity::class.java, Intent().putExtra("orderId", orderId)).setup().get()
        // The success dialog counts one member, the one who opened the group.
        until("succeed dialog") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_person_count)?.text == "1" }
        dialogClick(R.id.ll_share)
        assertEquals("是否允许关联启动微信app，实现微信分享功能", sharePrompt())
        result.findViewById<View>(R.id.tv_check_order).performClick()
        val orderScreen = Robolectric.buildActivity(GroupOrderDetailActivity::class.java, started(result)).setup()
        val order = orderScreen.get()
        // A new group has just under 24 hours left.
        until("group countdown") { order.text(R.id.tv_order_status) == "拼团中" && order.text(R.id.tv_residue_time).startsWith("23:59:") }
        countdownStopsWhileAway(orderScreen, R.id.tv_residue_time)
        // Pausing and resuming the list makes it reload, now with the running group.
        groups.pause().resume()
        val running = groups.get().findViewById<RecyclerView>(R.id.rv_shop_type)
        until("running group") { running.childCount == 1 && groups.get().findViewById<View>(R.id.ll_group_buying).isShown }
        assertTrue(row(running, 0, R.id.tv_time).let { it as TextView }.text.startsWith("剩余0天23:59:"))

        // As U2, the group opened by U1 is listed as joinable.
        login("U2")
        val friend = Robolectric.buildActivity(GroupBuyDetailActivity::class.java, Intent().putExtra("activityId", "GB01")).setup().get()
        val joinable = friend.findViewById<RecyclerView>(R.id.rec_group)
        until("joinable group") { joinable.childCount == 1 }
        row(joinable, 0, R.id.tv_join).performClick()
        val join = open(started(friend), GroupBuyPayActivity::class.java)
        until("join order") { shadowOf(join).peekNextStartedActivity() != null }
        // The join screen goes on to the cashier with type 10.
        assertEquals(listOf(PayActivity::class.java.name, "10"), started(join).let { listOf(it.component!!.className, it.getStringExtra("orderType")) })
    }

    /** 砍价：参与（用户门店无此商品也可）后喊好友砍（分享征询），好友从分享进入帮砍一刀，发起人按砍后价立即支付 */
    @Test
    fun cutPriceJoinAFriendCutsThenPayNow() {
        // Each user switch in this test also stores that user's number under USERMOBILE.
        DataSaveManager.put("USERMOBILE", "13800000001")
        row("users", "userId", "U1").addProperty("shopId", "S2")
        val cuts = Robolectric.buildActivity(CutActiveActivity::class.java).setup().get()
        until("cut activities") { cuts.findViewById<RecyclerView>(R.id.rv_list).childCount == 1 }
        cuts.findViewById<RecyclerView>(R.id.rv_list).getChildAt(0).performClick()
        val mine = open(started(cuts), CutActiveChangeDetailActivity::class.java)
        until("join") { mine.text(R.id.tv_invent_or_cut) == "立即参与" }
        mine.findViewById<View>(R.id.tv_invent_or_cut).performClick()
        until("joined") { mine.text(R.id.tv_invent_or_cut) == "喊好友砍一刀" }
        mine.findViewById<View>(R.id.tv_invent_or_cut).performClick()
        assertEquals("是否允许关联启动微信app，实现微信分享功能", sharePrompt())
        dialogClick(R.id.tv_confirm)
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast())

        // Joining stored a type 20 order, which the friend's detail screen is opened with.
        val orderId = row("orders", "orderType", "20").get("orderId").asString
        login("U2")
        DataSaveManager.put("USERMOBILE", "13800000002")
        // The friend opens the detail with the order and the initiator's userId, as from a share.
        val friend = Robolectric.buildActivity(CutActiveChangeDetailActivity::class.java, Intent().putExtra("orderId", orderId).putExtra("userId", "U1")).setup().get()
        val help = friend.findViewById<TextView>(R.id.tv_invent_or_cut)
        until("help") { help.text == "帮Ta砍一刀" && help.isShown }
        assertEquals("我也来一单", friend.text(R.id.tv_to_pay))
        help.performClick()
        // One cut of 20.00 brings the price to 108.00, so it stood at 128.00 before.
        until("cut") { friend.text(R.id.tv_now_price) == "现价:108.00元" }
        // Helping is offered once; the button stops taking clicks.
        assertTrue(!help.isClickable)
        assertEquals("成功帮好友砍掉20.00元", ShadowToast.getTextOfLatestToast())

        // Back as U1, the list screen from before reopens the detail, which loads the cut price.
        login("U1")
        DataSaveManager.put("USERMOBILE", "13800000001")
        cuts.findViewById<RecyclerView>(R.id.rv_list).getChildAt(0).performClick()
        val again = open(started(cuts), CutActiveChangeDetailActivity::class.java)
        until("cut price") { again.text(R.id.tv_now_price) == "现价:108.00元" }
        again.findViewById<View>(R.id.tv_to_pay).performClick()
        until("pay now") { shadowOf(again).peekNextStartedActivity() != null }
        // Pay now uses the cut price of 108.00 and type 20.
        assertEquals(listOf("20", 108f), started(again).let { listOf(it.getStringExtra("orderType"), it.getFloatExtra("payAmount", 0f)) })
        assertEquals("请在30分钟内完成支付", ShadowToast.getTextOfLatestToast())
        val detail = orderDetail(orderId)
        until("cut order") { detail.text(R.id.tv_order_num) == "订单编号：$orderId" }
        assertTrue(detail.text(R.id.tv_order_time).matches(Regex("下单时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")))
    }

    /** 自提订单：列表里的提货码到取货门店列表（按定位由近到远），详情显示订单并同样去门店列表；配送订单：详情到配送轨迹 */
    @Test
    fun orderDetailPickupShopsAndTrack() {
        locate()
        // A flash sale pickup order for c201 at 39.90, committed and paid through the view models.
        val flashOrder = await(FlashSaleViewModel().flashSaleCommitOrder(FlashSaleCommitOrderBean("7", "c201", "FS01", "39.90", ""))).data().orderId
        paidByBalance(flashOrder) { await(PayViewModel().orderBalancePay(OrderPayBean(orderId = flashOrder, payType = "3", code = it))) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.nav_view.selectedItemId = R.id.navigation_order
        until("orders") { main.findViewById<RecyclerView>(R.id.rc_order)?.childCount == 1 }
        row(main.findViewById(R.id.rc_order), 0, R.id.tv_see_self_delivery_code).performClick()
        val shops = open(started(main), PickUpCodeShopListActivity::class.java).findViewById<RecyclerView>(R.id.rc_address_list)
        // Four pickup shops, nearest first, so S2 heads the list.
        until("pickup shops") { shops.adapter!!.itemCount == 4 && shops.childCount > 0 }
        assertEquals("小酒喔南岗店", (row(shops, 0, R.id.tv_shop_name) as TextView).text)
        val detail = Robolectric.buildActivity(OrderDetailActivity::class.java, Intent().putExtra("orderId", flashOrder)).setup().get()
        until("order") { detail.text(R.id.tv_order_num) == "订单编号：$flashOrder" }
        // The detail names the order's own shop, not the nearest one.
        assertEquals(listOf("¥ 39.90", "小酒喔中央大街店"), listOf(detail.text(R.id.tv_real_money), detail.text(R.id.tv_shop_name)))
        // 没有定位权限时去系统设置页允许，回来（设置页不回 RESULT_OK）即列出门店
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // With the permissions denied, the shop list cannot locate yet.
        detail.findViewById<View>(R.id.tv_check_num).performClick()
        val fromDetail = open(started(detail), PickUpCodeShopListActivity::class.java)
        assertEquals(flashOrder, fromDetail.intent.getStringExtra("orderId"))
        locate()
        // Permissions are granted again first, then the return from system settings is simulated;
        // the list must load anyway.
        shadowOf(fromDetail).callOnActivityResult(AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE, Activity.RESULT_CANCELED, null)
        until("pickup shops after the settings") { fromDetail.findViewById<RecyclerView>(R.id.rc_address_list).adapter!!.itemCount == 4 }

        // Puts the balance back to 100.00 before the second paid order.
        row("users", "userId", "U1").addProperty("balance", "100.00")
        cart("c201" to 1)
        val sent = await(PayViewModel().commitOrder(CommitOrderBean("1", "1").apply { addressId = "A1" })).data().orderId
        paidByBalance(sent) { await(PayViewModel().orderBalancePay(OrderPayBean(orderId = sent, payType = "3", code = it))) }
        val sentDetail = Robolectric.buildActivity(OrderDetailActivity::class.java, Intent().putExtra("orderId", sent)).setup().get()
        until("send track button") { sentDetail.findViewById<View>(R.id.tv_send_track).isShown }
        sentDetail.findViewById<View>(R.id.tv_send_track).performClick()
        val track = open(started(sentDetail), OrderSendTrackActivity::class.java)
        val steps = track.findViewById<RecyclerView>(R.id.rc_order_send_track)
        // The delivery track has two steps, the first being the paid, picking status.
        until("track") { steps.childCount == 2 }
        assertEquals("支付成功，门店正在配货", (row(steps, 0, R.id.tv_status_content) as TextView).text)
    }

    /**
     * Returns the controller, so tests can pause and resume the detail.
     */
    private fun orderDetailScreen(orderId: String) = Robolectric.buildActivity(OrderDetailActivity::class.java, Intent().putExtra("orderId", orderId)).setup()

    private fun orderDetail(orderId: String) = orderDetailScreen(orderId).get()

    /** 待付款订单详情：付款倒计时，去支付带订单号、类型与金额；确认取消后服务端已取消，再进详情显示已取消 */
    @Test
    fun unpaidOrderDetailCountdownPayCancel() {
        cart("c201" to 1)
        val orderId = await(PayViewModel().commitOrder(CommitOrderBean("1", "2"))).data().orderId
        val detailScreen = orderDetailScreen(orderId)
        val detail = detailScreen.get()
        // A new order has 30 minutes to pay, so the text starts within the 29th minute.
        until("countdown") { detail.text(R.id.tv_order_desc).startsWith("您的订单已生成，请在29分") }
        countdownStopsWhileAway(detailScreen, R.id.tv_order_desc)
        detail.findViewById<View>(R.id.tv_pay).performClick()
        val pay = started(detail)
        // From the detail the type is 02, where the submit screen sends 00 and the list 01.
        assertEquals(listOf(PayActivity::class.java.name, orderId, "02", 59f),
            listOf(pay.component!!.className, pay.getStringExtra("orderId"), pay.getStringExtra("orderType"), pay.getFloatExtra("payAmount", 0f)))
        detail.findViewById<View>(R.id.tv_cancel).performClick()
        dialogClick(R.id.tv_confirm)
        // Confirming the cancel closes the detail, and the server holds state 7.
        until("cancelled") { detail.isFinishing }
        assertEquals("7", row("orders", "orderId", orderId).get("state").asString)
        val again = orderDetail(orderId)
        // Reopening shows the cancelled state together with a delete button.
        until("cancelled state") { again.text(R.id.tv_order_state) == "已取消" && again.findViewById<View>(R.id.tv_delete).isShown }
    }

    /** 已付款的自提订单：详情的提货码到提货码页，显示二维码与取货门店地址 */
    @Test
    fun pickupCodeFromTheOrderDetail() {
        cart("c201" to 1)
        val orderId = await(PayViewModel().commitOrder(CommitOrderBean("1", "2"))).data().orderId
        paidByBalance(orderId) { await(PayViewModel().orderBalancePay(OrderPayBean(orderId = orderId, payType = "3", code = it))) }
        val detail = orderDetail(orderId)
        until("pickup code button") { detail.findViewById<View>(R.id.tv_check_num).isShown }
        detail.findViewById<View>(R.id.tv_check_num).performClick()
        val code = open(started(detail), PickUpCodeActivity::class.java)
        // The QR code image is set once the code has loaded.
        until("code") { code.findViewById<ImageView>(R.id.iv_code).drawable != null }
        // The code shown is the order id, and the address is the one stored on the order.
        assertEquals(listOf(orderId, row("orders", "orderId", orderId).get("address").asString), listOf(code.text(R.id.tv_code), code.text(R.id.tv_address)))
    }

    /** 零元单：收银台直接按零元付款，订单详情不列付款方式 */
    @Test
    fun zeroAmountOrderPaidAtTheCashier() {
        // A 3.00 product in S1, priced so that the CA02 coupon brings the order to zero.
        put("products", """{"commodityId":"P9","commodityName":"小样","price":"3.00","stock":5,"shopId":"S1"}""")
        cart("P9" to 1)
        await(CouponViewModel().couponAcquire(CouponACquireBean("CA02")))
        // The acquired coupon's code is passed into the order, so the coupon is applied.
        val coupon = CouponInfo(row("userCoupons", "userId", "U1").get("code").asString)
        val orderId = await(PayViewModel().commitOrder(CommitOrderBean("1", "2", couponInfo = arrayListOf(coupon)))).data().orderId
        val pay = Robolectric.buildActivity(PayActivity::class.java, Intent(RuntimeEnvironment.getApplication(), PayActivity::class.java).putExtra("orderId", orderId)
            .putExtra("orderType", "00").putExtra("payAmount", 0f).putExtra("zeroPayEnable", true)).setup().get()
        // At zero amount with zeroPayEnable, the payment options are hidden and the order is paid
        // without a tap.
        assertEquals(View.GONE, pay.findViewById<View>(R.id.ll_content).visibility)
        until("paid") { row("orders", "orderId", orderId).get("state").asString == "2" }
        assertEquals(PayResultActivity::class.java.name, started(pay).component!!.className)
        val detail = orderDetail(orderId)
        until("order") { detail.text(R.id.tv_order_num) == "订单编号：$orderId" }
        // A zero order lists no pay type.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.tv_pay_type).visibility)
    }

    /** 拼团：当前门店不参加时提示，确定即离开；服务端不可达时同样提示；详情未取到时点客服与开团不出错 */
    @Test
    fun groupBuyRefusedInAShopOutsideIt() {
        // S2 does not take part in the group buy activity.
        ShopInfoManager.saveShopInfo(ShopEntity(shopId = "S2"))
        val groups = Robolectric.buildActivity(GroupBuyingActivity::class.java).setup().get()
        fun hinted() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_message)?.text == "本门店暂不参加此活动，请切换至其他门店购买"
        until("hint") { hinted() }
        dialogClick(R.id.tv_confirm)
        assertTrue(groups.isFinishing)

        server.stop()
        // Holding the old dialog lets the wait tell the new screen's hint apart from it.
        val refused = ShadowDialog.getLatestDialog()
        Robolectric.buildActivity(GroupBuyingActivity::class.java).setup()
        // !== compares identity, so only a newly shown dialog counts.
        until("hint without the server") { ShadowDialog.getLatestDialog() !== refused && hinted() }
        val detail = Robolectric.buildActivity(GroupBuyDetailActivity::class.java, Intent().putExtra("activityId", "GB01")).setup().get()
        settle()
        // With the detail never loaded, the service and group buy taps must start nothing and
        // throw nothing.
        detail.findViewById<View>(R.id.ll_serve).performClick()
        detail.findViewById<View>(R.id.ll_group_buy).performClick()
        settle()
        assertEquals(null, shadowOf(detail).nextStartedActivity)
    }
}
