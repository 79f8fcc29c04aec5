package com.company.xiaojiuwo

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.company.xiaojiuwo.ui.splash.view.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.ShopServer

/**
 * The start: the shop server stand-in on this machine, then the app as Android starts it, with Robolectric as the
 * host: the launcher screen, the privacy dialog agreed, the guide on a first run, the main tabs. It prints each
 * screen reached with its visible texts. Run: `mvn test -Dtest=StartApp` (README).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        ShopServer().start()
        System.setProperty("location.latitude", System.getProperty("location.latitude", "45.7499"))
        System.setProperty("location.longitude", System.getProperty("location.longitude", "126.6830"))
        System.setProperty("location.province", System.getProperty("location.province", "黑龙江省"))
        System.setProperty("location.city", System.getProperty("location.city", "哈尔滨市"))
        System.setProperty("location.district", System.getProperty("location.district", "南岗区"))
        // The device's position (the location stand-in reads it) and the user's yes to the location permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        show(activity)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            println("== 隐私政策: " + texts(dialog.window!!.decorView).joinToString(" | "))
            dialog.findViewById<View>(R.id.tv_confirm).performClick()
        }
        repeat(3) {
            idle()
            val next = shadowOf(activity).nextStartedActivity ?: return@repeat
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            idle()
            show(activity)
            if (activity.javaClass.simpleName == "GuideActivity") activity.findViewById<View>(R.id.tv_experience).performClick()
        }
    }

    private fun idle() {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun show(activity: Activity) {
        println("== " + activity.javaClass.simpleName + ": " + texts(activity.window.decorView).joinToString(" | "))
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
