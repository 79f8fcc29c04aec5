/*
 * Walks one gift card through the app's screens against the test server. As user U1 it adds item
 * c201 to the cart, then commits and balance-pays an order. It then checks the card list, the
 * card's detail and sending the card with a blessing, and finally generates its pick-up code. Each
 * detail screen is built from the one intent recorded when the list's detail link was clicked, so
 * all three open the same card. Each must also show what the step before it left on the server.
 */
package com.company.xiaojiuwo.ui.mygiftcard

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ServerTest
import com.company.xiaojiuwo.common.manager.DataSaveManager
import com.company.xiaojiuwo.ui.mine.settle
import com.company.xiaojiuwo.ui.mine.until
import com.company.xiaojiuwo.ui.mygiftcard.view.activity.MyGiftCardDetailActivity
import com.company.xiaojiuwo.ui.mygiftcard.view.activity.MyGiftCardListActivity
import com.company.xiaojiuwo.ui.order.view.activity.PickUpCodeShopListActivity
import com.company.xiaojiuwo.ui.shoppingcar.entity.request.AddShoppingCarBean
import com.company.xiaojiuwo.ui.shoppingcar.viewmodel.ShoppingCarViewModel
import com.company.xiaojiuwo.ui.topay.entity.request.CommitOrderBean
import com.company.xiaojiuwo.ui.topay.entity.request.OrderPayBean
import com.company.xiaojiuwo.ui.topay.viewmodel.PayViewModel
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

    /** 礼品卡：付过款的礼品卡订单给买家一张卡（赠送人是买家）；详情写赠言转赠，生成提货码 */
    @Test
    fun listDetailBlessingSendThenCode() {
        // The pay code on the balance-pay line is looked up by this same userId, so the cart,
        // order and pay calls in between must run as U1.
        DataSaveManager.put("userId", "U1")
        await(ShoppingCarViewModel().addToShoppingCar(AddShoppingCarBean("c201", 1)))
        val orderId = await(PayViewModel().commitOrder(CommitOrderBean("1", "3"))).data().orderId
        // Only asks for a pay code; the next line reads its value from the server's payCodes row
        // for U1, not from this response.
        await(PayViewModel().balancePayCode())
        await(PayViewModel().orderBalancePay(OrderPayBean(orderId = orderId, payType = "3", code = server.find("payCodes", "userId", "U1")!!.get("code").asString)))
        val list = Robolectric.buildActivity(MyGiftCardListActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.rv_list)
        // Rows may not be laid out yet when setup returns, so the test waits for a holder at
        // position 1; reading it at once could give null.
        until("card rows") { rows.findViewHolderForAdapterPosition(1) != null }
        val bought = rows.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("来自小酒的赠送", bought.findViewById<TextView>(R.id.tv_state).text.toString())
        assertEquals(1, bought.findViewById<RecyclerView>(R.id.rc_gift_detail).adapter!!.itemCount)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_check_detail).performClick()
        // Under Robolectric the click only records the started intent; it is kept and reused to
        // build each detail screen below.
        val toDetail = shadowOf(list).nextStartedActivity
        assertEquals(MyGiftCardDetailActivity::class.java.name, toDetail.component!!.className)

        val detail = Robolectric.buildActivity(MyGiftCardDetailActivity::class.java, toDetail).setup().get()
        settle()
        assertTrue(detail.findViewById<View>(R.id.co_state_1).isShown)
        assertEquals(2, detail.findViewById<RecyclerView>(R.id.rc_gift_card).adapter!!.itemCount)
        detail.findViewById<View>(R.id.tv_to_friend).performClick()
        settle()
        // An empty blessing is refused with a toast and the page stays open, which the second
        // click relies on.
        assertEquals("请填写赠言", ShadowToast.getTextOfLatestToast())
        detail.findViewById<EditText>(R.id.et_blessing).setText(" 生日快乐 ")
        detail.findViewById<View>(R.id.tv_to_friend).performClick()
        settle()
        // Sent through WeChat: asks leave to open it, and the page closes
        assertTrue(detail.isFinishing && ShadowDialog.getLatestDialog().isShowing)
        // The save toast comes after the earlier refusal, so it must now be the latest one shown.
        assertEquals("赠言已保存", ShadowToast.getTextOfLatestToast())

        // A new screen is built because the first one is finishing after the send.
        val again = Robolectric.buildActivity(MyGiftCardDetailActivity::class.java, toDetail).setup().get()
        settle()
        again.findViewById<View>(R.id.tv_check_code).performClick()
        settle()
        // The code step opens the pick-up shop list and closes this detail page.
        assertEquals(PickUpCodeShopListActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        assertTrue(again.isFinishing)
        assertEquals("提货码已生成", ShadowToast.getTextOfLatestToast())
        // With its code made the card can no longer be given: only its code is offered
        val used = Robolectric.buildActivity(MyGiftCardDetailActivity::class.java, toDetail).setup().get()
        settle()
        assertTrue(used.findViewById<View>(R.id.co_state_2).isShown && !used.findViewById<View>(R.id.co_state_1).isShown)
    }
}
