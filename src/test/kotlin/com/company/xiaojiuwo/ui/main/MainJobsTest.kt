/*
 * Checks the work MainActivity does at start: choosing a shop with or without consent, location
 * permission or a position, the select-shop round trip, tab requests, the cart badge, scan results
 * and the real-name refresh. Positions are fed in through location.* system properties, which
 * forgetPosition clears after each test. Dialogs are answered with click on the latest dialog.
 * idle runs what the main looper has queued before the saved shop id is read.
 */
package com.company.xiaojiuwo.ui.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ServerTest
import com.company.xiaojiuwo.common.manager.DataSaveManager
import com.company.xiaojiuwo.common.manager.LiveDataManager
import com.company.xiaojiuwo.common.manager.PrivacyManager
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.ui.product.view.activity.ProductDetailActivity
import com.huawei.hms.ml.scan.HmsScan
import com.company.xiaojiuwo.config.Constant
import com.company.xiaojiuwo.ui.main.view.activity.MainActivity
import com.company.xiaojiuwo.ui.selectshop.view.activity.SelectShopActivity
import com.company.xiaojiuwo.ui.splash.view.activity.GuideActivity
import com.company.xiaojiuwo.ui.splash.view.activity.SplashActivity
import kotlinx.android.synthetic.main.activity_main.ll_page_status
import kotlinx.android.synthetic.main.activity_main.nav_view
import kotlinx.android.synthetic.main.activity_main.tv_select_shop
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainJobsTest : ServerTest() {

    @After
    fun forgetPosition() {
        // System properties are process-wide, so without this a position set in one test would be
        // seen by the tests that follow.
        listOf("latitude", "longitude", "city").forEach { System.clearProperty("location.$it") }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Acts on whichever dialog was shown last, so the calls must follow the order in which the
     * screen opens its dialogs.
     */
    private fun click(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    /**
     * The toast text expected whenever the app falls back to Constant.DEFAULT_SHOP.
     */
    private val defaultShopNotice = "已为您切换到默认门店：" + Constant.DEFAULT_SHOP.shopName

    /** 已发出的当前门店 */
    private fun savedShopId() = DataSaveManager.getString(Constant.KEY_SHOP_ID)

    @Test
    fun declinedConsentStillOpensTheAppOnTheDefaultShopWithoutLocation() {
        // A position and granted permissions are in place here, so only the declined consent can
        // keep the app from using location.
        System.setProperty("location.latitude", "45.7499")
        System.setProperty("location.longitude", "126.6830")
        System.setProperty("location.city", "哈尔滨市")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The decline is stored as not agreed, and the splash still moves on to the guide.
        click(R.id.tv_cancel)
        assertFalse(PrivacyManager.isAgree())
        assertEquals(GuideActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)

        Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Cancels MainActivity's dialog. With consent declined, the default shop is saved even
        // though a position exists.
        click(R.id.tv_cancel)
        idle()
        assertEquals(Constant.DEFAULT_SHOP.shopId, savedShopId())
    }

    @Test
    fun withoutPermissionTheDefaultShopWithItsNotice_selectShopAndBack() {
        PrivacyManager.saveAgree(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        click(R.id.tv_cancel) // 不选择最近的门店
        idle()
        // Without location permission, the default shop is chosen and announced by toast.
        assertEquals(defaultShopNotice, ShadowToast.getTextOfLatestToast())
        assertEquals(Constant.DEFAULT_SHOP.shopId, savedShopId())

        main.tv_select_shop.performClick()
        val select = shadowOf(main).nextStartedActivityForResult
        assertEquals(SelectShopActivity::class.java.name, select.intent.component!!.className)
        // Made visible by hand so that the OK result can be seen hiding it again.
        main.ll_page_status.visibility = View.VISIBLE
        shadowOf(main).receiveResult(select.intent, Activity.RESULT_OK, null)
        assertEquals(View.GONE, main.ll_page_status.visibility)
        // The shop id is cleared first, so the check below passes only if a cancelled selection
        // restores the default shop.
        DataSaveManager.put(Constant.KEY_SHOP_ID, "")
        shadowOf(main).receiveResult(select.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals(Constant.DEFAULT_SHOP.shopId, savedShopId())
    }

    @Test
    fun noPositionFallsBackToTheDefaultShop_tabsByRequest_oneCartBadge() {
        PrivacyManager.saveAgree(true)
        // Permission is granted but no location.* property is set, so no position is found and the
        // default shop is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertEquals(Constant.DEFAULT_SHOP.shopId, savedShopId())
        assertEquals(defaultShopNotice, ShadowToast.getTextOfLatestToast())

        // A tab requested through LiveDataManager becomes the selected item of the bottom
        // navigation.
        LiveDataManager.postMainTabId(MainActivity.TAB_ID_MINE)
        idle()
        assertEquals(R.id.navigation_mine, main.nav_view.selectedItemId)

        val cartItem = main.nav_view.findViewById<ViewGroup>(R.id.navigation_shopping_car)
        // Collects the text of every TextView that is a direct child of the cart item, which is
        // where the badge appears.
        fun badges() = (0 until cartItem.childCount).map { cartItem.getChildAt(it) }
            .filter { it is TextView && it.parent == cartItem }.map { (it as TextView).text.toString() }
        // Three counts posted in a row must leave a single badge showing the latest count, "5",
        // rather than one badge per post. Posting "0" afterwards removes the badge.
        for (count in listOf("3", "12", "5")) {
            LiveDataManager.postShoppingCarCount(count)
            idle()
        }
        assertEquals(listOf("5"), badges())
        LiveDataManager.postShoppingCarCount("0")
        idle()
        assertEquals(emptyList<String>(), badges())
    }

    @Test
    fun scanAsksConsentThenHandsTheResultToTheHomeTab() {
        PrivacyManager.saveAgree(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        RouterManager.startScan(main)
        // Confirms the consent dialog that startScan shows before scanning.
        click(R.id.tv_confirm)
        val code = HmsScan("""{"name":"ProductDetailActivity","id":"P1"}""")
        // Delivers the scan as an activity result with request code 1 and the SCAN_RESULT extra.
        // The JSON inside the scan names ProductDetailActivity and an id, and MainActivity opens
        // that screen.
        shadowOf(main).callOnActivityResult(1, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", code))
        assertEquals(ProductDetailActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun aLoggedInUsersRealNameStateIsRefreshedOnResume() {
        PrivacyManager.saveAgree(true)
        DataSaveManager.put("userId", "U1")
        // Only the server marks U1 as authenticated, so isRealName turning true proves that
        // MainActivity fetched the state.
        server.find("users", "userId", "U1")!!.addProperty("authState", "1")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val end = System.currentTimeMillis() + 10_000
        // Unlike until in the other tests, this loop stops quietly after ten seconds and leaves
        // the failure to the assert.
        while (!UserInfoManager.isRealName() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            idle()
        }
        assertTrue(UserInfoManager.isRealName())
    }
}
