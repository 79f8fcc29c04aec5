package com.company.xiaojiuwo.ui.mygiftcard

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ServerTest
import com.company.xiaojiuwo.common.manager.DataSaveManager
import com.company.xiaojiuwo.ui.mine.settle
import com.company.xiaojiuwo.ui.mine.until
import com.company.xiaojiuwo.ui.mygiftcard.view.activity.MyGiftCardDetailActivity
import com.company.xiaojiuwo.ui.mygiftcard.view.activity.MyGiftCardListActivity
import com.company.xiaojiuwo.ui.order.view.activity.PickUpCodeShopListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GiftCardScreensTest : ServerTest() {

    @Test
    fun listDetailBlessingSendThenCode() {
        DataSaveManager.put("userId", "U1")
        val list = Robolectric.buildActivity(MyGiftCardListActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.rv_list)
        until("card row") { rows.findViewHolderForAdapterPosition(0) != null }
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_check_detail).performClick()
        val toDetail = shadowOf(list).nextStartedActivity
        assertEquals(MyGiftCardDetailActivity::class.java.name, toDetail.component!!.className)

        val detail = Robolectric.buildActivity(MyGiftCardDetailActivity::class.java, toDetail).setup().get()
        settle()
        assertTrue(detail.findViewById<View>(R.id.co_state_1).isShown)
        assertEquals(2, detail.findViewById<RecyclerView>(R.id.rc_gift_card).adapter!!.itemCount)
        detail.findViewById<View>(R.id.tv_to_friend).performClick()
        settle()
        assertEquals("请填写赠言", ShadowToast.getTextOfLatestToast())
        detail.findViewById<EditText>(R.id.et_blessing).setText(" 生日快乐 ")
        detail.findViewById<View>(R.id.tv_to_friend).performClick()
        settle()
        // Sent through WeChat: asks leave to open it, and the page closes
        assertTrue(detail.isFinishing && ShadowDialog.getLatestDialog().isShowing)
        assertEquals("赠言已保存", ShadowToast.getTextOfLatestToast())

        val again = Robolectric.buildActivity(MyGiftCardDetailActivity::class.java, toDetail).setup().get()
        settle()
        again.findViewById<View>(R.id.tv_check_code).performClick()
        settle()
        assertEquals(PickUpCodeShopListActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        assertTrue(again.isFinishing)
        assertEquals("提货码已生成", ShadowToast.getTextOfLatestToast())
    }
}
