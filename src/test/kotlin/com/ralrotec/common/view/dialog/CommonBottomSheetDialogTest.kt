/*
 * Checks CommonBottomSheetDialog.start on a bare AppCompatActivity, reading each dialog as
 * Robolectric's latest right after start. With a title, a message, two button texts and a
 * listener, confirm runs the listener once and dismisses. An empty title hides the title view, and
 * cancel dismisses. The two-argument start hides the message, the cancel button and the divider.
 */
package com.ralrotec.common.view.dialog

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ralrotec.common.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CommonBottomSheetDialogTest {

    /**
     * JUnit makes a new test-class instance for each test, so every test gets a fresh activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun confirmRunsTheListenerAndCloses() {
        var confirmed = 0
        CommonBottomSheetDialog.start(activity, "提示", "确定要删除吗？", "确定", "取消", View.OnClickListener { confirmed++ })
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("确定要删除吗？", dialog.findViewById<TextView>(R.id.tv_message).text.toString())
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.tv_title).visibility)
        dialog.findViewById<TextView>(R.id.tv_confirm).performClick()
        assertEquals(1, confirmed)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun cancelClosesAndEmptyPartsHide() {
        // A null listener still lets the dialog show and close.
        CommonBottomSheetDialog.start(activity, "", "只有内容", "确定", "取消", null)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tv_title).visibility)
        dialog.findViewById<TextView>(R.id.tv_cancel).performClick()
        assertFalse(dialog.isShowing)

        CommonBottomSheetDialog.start(activity, "标题", "知道了")
        val single = ShadowDialog.getLatestDialog()
        assertEquals(View.GONE, single.findViewById<View>(R.id.nsv_message).visibility)
        assertEquals(View.GONE, single.findViewById<View>(R.id.tv_cancel).visibility)
        assertEquals(View.GONE, single.findViewById<View>(R.id.view_divider).visibility)
    }
}
