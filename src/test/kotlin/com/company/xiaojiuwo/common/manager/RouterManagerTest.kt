/*
 * Drives RouterManager.routerByConfig with JSON route configs and checks which screen it starts.
 * The routes table pairs each config with the simple class name it should open, and a leading *
 * marks a route that sends a user without a stored userId to LoginActivity instead. Both tests
 * save consent first.
 */
package com.company.xiaojiuwo.common.manager

import android.content.Intent
import android.view.View
import com.company.xiaojiuwo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RouterManagerTest {

    /** 配置 → 打开的页面；带 * 的需先登录 */
    private val routes = mapOf(
        """{"name":"WebViewActivity","type":"common","title":"T","url":"http://h/x"}""" to "WebViewActivity",
        """{"name":"WebViewActivity","type":"activity","id":"A1"}""" to "*WebViewActivity",
        """{"name":"WebViewActivity","type":"help"}""" to "WebViewActivity",
        """{"name":"WebViewActivity","type":"lottery"}""" to "*WebViewActivity",
        """{"name":"NewPersonGiftActivity","type":"1"}""" to "*NewUserActivity",
        """{"name":"NewPersonGiftActivity","type":"2"}""" to "ActiveZoneActivity",
        """{"name":"CategoryFragment","id":"C1"}""" to "MainActivity",
        """{"name":"ActiveZoneActivity","id":"A1"}""" to "ActiveZoneActivity",
        """{"name":"OrderDetailActivity","id":"O1"}""" to "*OrderDetailActivity",
        """{"name":"ProductDetailActivity","id":"P1"}""" to "ProductDetailActivity",
        """{"name":"ProductListActivity","id":"C1","content":""}""" to "ProductListActivity",
        """{"name":"ProductSearchResultActivity","content":"酒"}""" to "ProductListActivity",
        """{"name":"WineHouseDetailActivity","id":"W1"}""" to "WineHouseDetailActivity",
        """{"name":"FindActiveListActivity","id":"F1"}""" to "FindActiveListActivity",
        """{"name":"MyInventInfoActivity"}""" to "*MyInventInfoActivity",
        """{"name":"InventGiftActivity"}""" to "*InventGiftActivity",
        """{"name":"MyGiftCardListActivity"}""" to "*MyGiftCardListActivity",
        """{"name":"DiscountsCardActivity"}""" to "*DiscountsCardActivity",
        """{"name":"FindActivity"}""" to "FindActivity",
        """{"name":"VipActivity"}""" to "*VipActivity",
        """{"name":"FlashSaleActivity"}""" to "*FlashSaleActivity",
        """{"name":"CutActiveActivity"}""" to "*CutActiveActivity",
        """{"name":"NewUserActivity"}""" to "*NewUserActivity",
        """{"name":"FeedbackActivity"}""" to "*FeedbackActivity",
        """{"name":"MyCouponListActivity"}""" to "*MyCouponListActivity",
        """{"name":"SettingActivity"}""" to "SettingActivity",
        """{"name":"RedPacketRainActivity"}""" to "*RedPacketRainActivity",
        """{"name":"GroupBuyingActivity"}""" to "*GroupBuyingActivity",
        """{"name":"CouponListActivity"}""" to "*CouponListActivity",
        """{"name":"MainActivity"}""" to "MainActivity",
        """{"name":"InviteGetMoneyActivity"}""" to "*InviteGetMoneyActivity",
        """{"name":"PromoteSalesListActivity"}""" to "*PromoteSalesListActivity",
        """{"name":"RealNameAuthActivity"}""" to "*RealNameAuthActivity",
        """{"name":"WaitCommentActivity"}""" to "*WaitCommentActivity",
    )

    @Test
    fun eachConfigOpensItsScreen_loginFirstWhereGated_unknownDoesNothing() {
        PrivacyManager.saveAgree(true)
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        // nextStartedActivity also removes the intent it returns, so each call sees only what its
        // own routing started, or null when nothing was started.
        fun opened(json: String): String? {
            RouterManager.routerByConfig(activity, json)
            return shadowOf(activity).nextStartedActivity?.component?.className?.substringAfterLast('.')
        }
        for ((json, screen) in routes) {
            // Example: the NewPersonGiftActivity config with type 1 opens LoginActivity in this
            // loop and NewUserActivity after login, while type 2 opens ActiveZoneActivity both
            // times.
            val gated = screen.startsWith("*")
            // The config is used as the failure message, so a failure names the route that broke.
            assertEquals(json, if (gated) "LoginActivity" else screen, opened(json))
        }
        // A stored userId is what lets the gated routes through.
        DataSaveManager.put("userId", "U1")
        for ((json, screen) in routes) assertEquals(json, screen.removePrefix("*"), opened(json))
        // An unknown name, an unknown WebViewActivity type, text that is not JSON and an empty
        // string must all start nothing.
        for (json in listOf("""{"name":"NoSuchActivity"}""", """{"name":"WebViewActivity","type":"x"}""", "not json", "")) {
            assertNull(json, opened(json))
        }
    }

    @Test
    fun contactServiceDialogThenCallsTheServicePhone() {
        PrivacyManager.saveAgree(true)
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        RouterManager.routerByConfig(activity, """{"name":"ContactServiceDialog"}""")
        // The first confirm answers the dialog this route opens; the second answers the prompt
        // about launching the dialer.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        // 允许关联启动拨号
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        val call = shadowOf(activity).nextStartedActivity
        // ACTION_DIAL only opens the dialer with the number filled in, so the test grants no
        // CALL_PHONE permission.
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel:4000000000", call.dataString)
    }
}
