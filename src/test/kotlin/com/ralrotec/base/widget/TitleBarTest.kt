/*
 * Checks TitleBar as it appears in LoginActivity. Its left icon must finish the screen, and a
 * title size given through toolbarTextSize must be converted from sp to pixels just once.
 */
package com.ralrotec.base.widget

import android.view.View
import com.company.xiaojiuwo.ui.login.view.activity.LoginActivity
import com.ralrotec.base.R
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class TitleBarTest {

    /** 标题栏的返回键关闭页面 */
    @Test
    fun backButtonClosesTheScreen() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.iv_left).performClick()
        assertTrue(login.isFinishing)
    }

    /** 布局给的标题字号（sp）按屏幕密度只换算一次 */
    @Test
    @Config(qualifiers = "xhdpi")
    fun titleTextSizeFromTheLayoutIsScaledOnce() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.toolbarTextSize, "18sp").build()
        // At xhdpi the density is 2, so 18sp gives 36 px; converting twice would give 72.
        assertEquals(36f, TitleBar(login, attrs).findViewById<TextView>(R.id.toolbar_title).textSize)
        assertEquals(28f, TitleBar(login).findViewById<TextView>(R.id.toolbar_title).textSize)
    }
}
