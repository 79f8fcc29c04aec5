/*
 * Drives VipActivity against the test server as user U1. buy() runs a whole payment: it clicks a
 * card's open button and checks the intent sent to PayActivity. It then marks that order paid on
 * the server and posts the paid event so the pay screen finishes, and hands the pay screen's
 * result back by hand. The first test buys a year card, takes the first-card gift and claims the
 * birthday coupon. The second checks the month card and results that must not count as a payment.
 */
package com.company.xiaojiuwo.ui.vip

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ServerTest
import com.company.xiaojiuwo.common.manager.DataSaveManager
import com.company.xiaojiuwo.ui.coupon.view.activity.MyCouponListActivity
import com.company.xiaojiuwo.ui.mine.next
import com.company.xiaojiuwo.ui.mine.settle
import com.company.xiaojiuwo.ui.mine.tap
import com.company.xiaojiuwo.ui.mine.until
import com.company.xiaojiuwo.ui.topay.view.activity.PayActivity
import com.company.xiaojiuwo.ui.vip.entity.request.VipPayBean
import com.company.xiaojiuwo.ui.vip.view.activity.VipActivity
import com.company.xiaojiuwo.ui.vip.view.activity.VipInterestActivity
import com.ralrotec.base.event.MessageEvent
import kotlinx.android.synthetic.main.activity_vip.*
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class VipActivityTest : ServerTest() {

    @Before
    fun logIn() = DataSaveManager.put("userId", "U1")

    /**
     * Settles after setup so the screen's loads have been applied before a test reads it.
     */
    private fun open(): VipActivity = Robolectric.buildActivity(VipActivity::class.java).setup().get().also { settle() }

    /** Pays the card through the pay screen; WeChat (absent here) is stood for by its paid event. */
    private fun buy(vip: VipActivity, button: View, vipId: String) {
        button.performClick()
        val toPay = shadowOf(vip).nextStartedActivityForResult
        assertEquals("50", toPay.intent.getStringExtra("orderType"))
        assertEquals(vipId, (toPay.intent.getSerializableExtra("vipPayBean") as VipPayBean).vipId)
        val screen = Robolectric.buildActivity(PayActivity::class.java, toPay.intent).setup()
        val pay = screen.get()
        pay.findViewById<View>(R.id.tv_pay).performClick()
        settle()
        // single() fails unless exactly one order of type 50 exists; its orderState is set to 2
        // before the paid event is posted.
        server.rows("orders").single { it.get("orderType").asString == "50" }.addProperty("orderState", "2")
        // Code 0 is what WXPayEntryActivity posts for a successful WeChat payment, as its own test
        // shows.
        EventBus.getDefault().post(MessageEvent(0))
        assertTrue(pay.isFinishing)
        // Robolectric delivers no activity result on its own, so the pay screen's result code and
        // intent are passed to VipActivity by hand.
        shadowOf(vip).receiveResult(toPay.intent, shadowOf(pay).resultCode, shadowOf(pay).resultIntent)
        screen.destroy()
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
        settle()
    }

    @Test
    fun buyYearCardThroughThePayScreenThenClaimTheBirthdayCoupon() {
        val user = server.find("users", "userId", "U1")!!
        // Today's month and day in 1990, so on whatever day the test runs the user is in his
        // birthday month.
        user.addProperty("birthday", "1990-" + SimpleDateFormat("MM-dd").format(Date()))
        val vip = open()
        assertEquals("年卡仅199元", vip.tv_vip_price.text.toString())
        assertTrue(vip.rl_month_vip.isShown && vip.vip_coupon_banner.isShown)
        assertFalse(vip.rl_vip_top_opened.isShown || vip.rl_vip_birthday_hint.isShown)
        // A right opens the interest page at its place in the list
        tap(vip.rv_interest, 1)
        val interest = shadowOf(vip).nextStartedActivity
        assertEquals(VipInterestActivity::class.java.name, interest.component!!.className)
        assertEquals(1, interest.getIntExtra("position", -1))

        buy(vip, vip.tv_vip_open, "V1")
        assertTrue(vip.rl_vip_top_opened.isShown)
        assertTrue(vip.tv_vip_date.text.endsWith(" 到期"))
        assertFalse(vip.rl_month_vip.isShown)
        // The first card brings a gift to choose
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast())

        // A year member in his birthday month is offered the birthday coupon, once
        assertTrue(vip.rl_vip_birthday_hint.isShown)
        vip.tv_vip_birthday_get.performClick()
        settle()
        assertFalse(vip.rl_vip_birthday_hint.isShown)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        // Confirming the coupon dialog opens the coupon list and closes the VIP screen.
        assertEquals(MyCouponListActivity::class.java.name, vip.next())
        assertTrue(vip.isFinishing)
    }

    @Test
    fun monthCardAndResultsThatAreNotPayments() {
        val vip = open()
        assertEquals("特惠19.9元，月享喔PLUS价格权益", vip.tv_month_vip_price.text.toString())
        // A result of another request (the real-name page sends none) is not a payment
        shadowOf(vip).callOnActivityResult(3, Activity.RESULT_OK, null)
        // No toast at all, neither success nor failure, for request code 3.
        assertEquals(0, ShadowToast.shownToastCount())
        vip.tv_month_vip_open.performClick()
        val toPay = shadowOf(vip).nextStartedActivityForResult
        // RESULT_OK carrying isPaySuccess false still shows failure, so the result code alone does
        // not mean paid.
        shadowOf(vip).receiveResult(toPay.intent, Activity.RESULT_OK, Intent().putExtra("isPaySuccess", false))
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast())
        assertEquals("V2", (toPay.intent.getSerializableExtra("vipPayBean") as VipPayBean).vipId)

        buy(vip, vip.tv_month_vip_open, "V2")
        assertTrue(vip.tv_month_vip_end_date.isShown)
        assertFalse(vip.tv_month_vip_open.isShown)
    }
}
