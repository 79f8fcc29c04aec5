package com.ralrotec.base.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ralrotec.base.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TitleBarTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun showsTheTitleFromAttrsAndRoutesClicks() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.toolbarTitle, "我的订单")
            .addAttribute(R.attr.toolbarShowBack, "false")
            .build()
        val titleBar = TitleBar(activity, attrs)
        assertEquals("我的订单", titleBar.findViewById<TextView>(R.id.toolbar_title).text.toString())
        assertEquals(View.GONE, titleBar.findViewById<View>(R.id.iv_left).visibility)

        var backs = 0
        var rights = 0
        titleBar.setOnLeftClickListener { backs++ }
        titleBar.setOnRightClickListener { rights++ }
        titleBar.setLeftImageDrawable(null)
        titleBar.setTitle("设置")
        titleBar.findViewById<ImageView>(R.id.iv_left).performClick()
        assertEquals(1, backs)
        assertEquals(0, rights)
        assertEquals("设置", titleBar.findViewById<TextView>(R.id.toolbar_title).text.toString())
    }
}
