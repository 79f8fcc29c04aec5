/*
 * Buys a discount card and writes an order review by driving DiscountsCardActivity,
 * WeChatPayActivity, WaitCommentActivity and ToAddCommentActivity through their views, then reads
 * the results back from the server's tables through row. Each test logs in U1 and saves consent
 * first. login and row are inherited, and server and await come the same way.
 */
package com.company.xiaojiuwo.trade

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.PrivacyManager
import com.company.xiaojiuwo.ui.coupon.view.activity.MyCouponListActivity
import com.company.xiaojiuwo.ui.discountscard.view.activity.DiscountsCardActivity
import com.company.xiaojiuwo.ui.mine.next
import com.company.xiaojiuwo.ui.mine.settle
import com.company.xiaojiuwo.ui.mine.until
import com.company.xiaojiuwo.ui.shoppingcar.entity.request.AddShoppingCarBean
import com.company.xiaojiuwo.ui.shoppingcar.viewmodel.ShoppingCarViewModel
import com.company.xiaojiuwo.ui.topay.entity.request.CommitOrderBean
import com.company.xiaojiuwo.ui.topay.view.activity.WeChatPayActivity
import com.company.xiaojiuwo.ui.topay.viewmodel.PayViewModel
import com.company.xiaojiuwo.ui.waitcomment.view.activity.ToAddCommentActivity
import com.company.xiaojiuwo.ui.waitcomment.view.activity.WaitCommentActivity
import com.ralrotec.base.event.MessageEvent
import com.ralrotec.base.widget.flow.TagFlowLayout
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import per.wsj.library.AndRatingBar

/** 优惠卡的购买与订单评价，经由各自的页面 */
@RunWith(RobolectricTestRunner::class)
class ReviewAndDiscountCardTest : TradeTest() {

    @Before
    fun user() {
        login("U1")
        PrivacyManager.saveAgree(true)
    }

    /** 优惠卡：选月卡开通，经微信支付页（微信不在，以其支付成功事件代之），成功后去我的优惠券 */
    @Test
    fun chooseAndBuyADiscountCard() {
        val cards = Robolectric.buildActivity(DiscountsCardActivity::class.java).setup().get()
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child, so card pages
        // can be reached as view holders.
        val pages = cards.findViewById<ViewPager2>(R.id.vp).getChildAt(0) as RecyclerView
        // Waits for exactly one card, then for its page to be bound before clicking its open
        // button.
        until("cards") { pages.adapter!!.itemCount == 1 }
        until("page laid out") { pages.findViewHolderForAdapterPosition(0) != null }
        pages.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_open).performClick()
        // The card opens the pay screen with startActivityForResult, so the test waits for a start
        // made for a result.
        until("ordered") { shadowOf(cards).peekNextStartedActivityForResult() != null }
        val toPay = shadowOf(cards).nextStartedActivityForResult
        // The pay intent carries order type 60, and the order the server stored keeps DC01 in
        // column7.
        assertEquals("60", toPay.intent.getStringExtra("orderType"))
        assertEquals("DC01", row("orders", "orderId", toPay.intent.getStringExtra("orderId")!!).get("column7").asString)

        val pay = Robolectric.buildActivity(WeChatPayActivity::class.java, toPay.intent).setup()
        // Confirms the first dialog the pay screen shows; the MessageEvent with code 0 posted next
        // reaches the pay screen as the pay result.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        EventBus.getDefault().post(MessageEvent(0))
        // Hands the pay screen's result back to the card screen, as the system would on finishing;
        // the pay screen is destroyed only after its result has been read.
        shadowOf(cards).receiveResult(toPay.intent, shadowOf(pay.get()).resultCode, shadowOf(pay.get()).resultIntent)
        pay.destroy()
        // Confirming the dialog shown after payment leads on to MyCouponListActivity.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals(MyCouponListActivity::class.java.name, cards.next())
    }

    /** 优惠卡：服务端不可达时页面显示加载失败 */
    @Test
    fun discountCardsShowTheLoadFailure() {
        // With the server stopped before the screen loads, its request fails.
        server.stop()
        val cards = Robolectric.buildActivity(DiscountsCardActivity::class.java).setup().get()
        until("load failure") { cards.shows("网络连接失败") }
    }

    /** 待评价订单去评价：评分、标签、文字，提交后服务端存下评价（商品评价列表读取的字段），订单变为已评价 */
    @Test
    fun writeAReview() {
        // Builds a real order through the view models: one c201 in the cart, then a committed
        // order.
        await(ShoppingCarViewModel().addToShoppingCar(AddShoppingCarBean("c201", 1)))
        val orderId = await(PayViewModel().commitOrder(CommitOrderBean("1", "2"))).data().orderId
        // row returns the stored JSON object, so setting state and orderState to 4 changes the
        // server's copy directly and puts the order in the waiting-for-review list.
        row("orders", "orderId", orderId).run { addProperty("state", "4"); addProperty("orderState", "4") }
        val waiting = Robolectric.buildActivity(WaitCommentActivity::class.java).setup().get()
        val list = waiting.findViewById<RecyclerView>(R.id.rv_list)
        until("orders") { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_action).performClick()
        // The review screen is built from the intent the list started.
        val review = Robolectric.buildActivity(ToAddCommentActivity::class.java, shadowOf(waiting).nextStartedActivity).setup().get()
        val labels = review.findViewById<TagFlowLayout>(R.id.tl_label)
        // The three labels come from the server; the second one is picked below.
        until("labels") { labels.childCount == 3 }
        review.findViewById<AndRatingBar>(R.id.estimate_rank).rating = 4f
        review.findViewById<AndRatingBar>(R.id.service_rank).rating = 3f
        labels.getChildAt(1).performClick()
        // Submitting without any text stores nothing, as the next assertion checks.
        review.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals(null, server.find("comments", "orderId", orderId))
        review.findViewById<EditText>(R.id.et_info).setText("包装很用心")
        review.findViewById<View>(R.id.tv_confirm).performClick()
        until("stored") { review.isFinishing }
        val stored = row("comments", "orderId", orderId)
        // Ratings are stored as float text, so 4f becomes 4.0; labels holds the text of the chosen
        // label.
        assertEquals(listOf("c201", "4.0", "3.0", "包装好", "包装很用心"),
            listOf("commodityId", "communityGrade", "merchantGrade", "labels", "evaluationContent").map { stored.get(it).asString })
        // The stored review moves the order from state 4 to 5.
        assertEquals("5", row("orders", "orderId", orderId).get("state").asString)
        settle()
    }
}
