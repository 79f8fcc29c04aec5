/*
 * Follows a first launch from SplashActivity through privacy consent and GuideActivity into
 * MainActivity, then checks that a second launch skips the guide. It also checks that the cart and
 * order tabs ask for login first. awaitText polls the visible text of the window's view tree,
 * idling the main looper between tries, until the string appears or ten seconds pass. The position
 * that picks the nearest shop comes from location.* properties, which are cleared after each test.
 */
package com.company.xiaojiuwo.ui.main

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ServerTest
import com.company.xiaojiuwo.common.manager.DataSaveManager
import com.company.xiaojiuwo.common.manager.PrivacyManager
import com.company.xiaojiuwo.ui.login.view.activity.LoginActivity
import com.company.xiaojiuwo.ui.main.view.activity.MainActivity
import com.company.xiaojiuwo.ui.splash.view.activity.GuideActivity
import com.company.xiaojiuwo.ui.splash.view.activity.SplashActivity
import kotlinx.android.synthetic.main.activity_main.nav_view
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartAndTabsTest : ServerTest() {

    @After
    fun forgetPosition() {
        listOf("latitude", "longitude", "city").forEach { System.clearProperty("location.$it") }
    }

    /**
     * Walks the tree depth first. A view that is not shown drops its whole subtree, so hidden text
     * never matches.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun awaitText(activity: Activity, text: String) {
        val end = System.currentTimeMillis() + 10_000
        // Collects the texts again on every round, because views appear as the answers arrive.
        while (text !in texts(activity.window.decorView)) {
            check(System.currentTimeMillis() < end) { "$text not shown" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun firstLaunchAgreesThenGuideThenNearestShopHome_nextLaunchSkipsGuide() {
        System.setProperty("location.latitude", "45.7499")
        System.setProperty("location.longitude", "126.6830")
        System.setProperty("location.city", "哈尔滨市")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Agreeing on the first launch stores consent and leads on to the guide.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(PrivacyManager.isAgree())
        val guideIntent = shadowOf(splash).nextStartedActivity
        assertEquals(GuideActivity::class.java.name, guideIntent.component!!.className)
        val guide = Robolectric.buildActivity(GuideActivity::class.java, guideIntent).setup().get()
        guide.findViewById<View>(R.id.tv_experience).performClick()
        val mainIntent = shadowOf(guide).nextStartedActivity
        assertEquals(MainActivity::class.java.name, mainIntent.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
        // The seed's shop nearest to the position, and its products on the home tab
        awaitText(main, "小酒喔南岗店")
        // The price shows that the home tab has also loaded products for that shop, not just the
        // shop's name.
        awaitText(main, "¥59.00")

        // With consent already stored, a new splash goes straight to MainActivity.
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun cartAndOrderTabsAskForLoginThenOpen() {
        PrivacyManager.saveAgree(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Each tab is tried while logged out. Selecting it starts LoginActivity for a result and
        // leaves the home tab selected.
        for (tab in listOf(R.id.navigation_shopping_car, R.id.navigation_order)) {
            main.nav_view.selectedItemId = tab
            val login = shadowOf(main).nextStartedActivityForResult
            assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
            assertEquals(R.id.navigation_home, main.nav_view.selectedItemId)
            // Logged in: the tab that was tapped opens
            DataSaveManager.put("userId", "U1")
            // The OK result, arriving with userId set, is what switches to the tab that was
            // tapped.
            shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null)
            assertEquals(tab, main.nav_view.selectedItemId)
            // Logs out and goes back home, so the next tab starts from the same state.
            DataSaveManager.put("userId", "")
            main.nav_view.selectedItemId = R.id.navigation_home
        }
    }
}
