package com.ralrotec.base.widget

import android.view.View
import com.company.xiaojiuwo.ui.login.view.activity.LoginActivity
import com.ralrotec.base.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TitleBarTest {

    /** 标题栏的返回键关闭页面 */
    @Test
    fun backButtonClosesTheScreen() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.iv_left).performClick()
        assertTrue(login.isFinishing)
    }
}
