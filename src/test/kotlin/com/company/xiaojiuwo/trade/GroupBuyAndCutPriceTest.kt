package com.company.xiaojiuwo.trade

import com.company.xiaojiuwo.ui.cutprice.entity.request.CutDetailBean
import com.company.xiaojiuwo.ui.cutprice.entity.request.CutForFriendBean
import com.company.xiaojiuwo.ui.cutprice.entity.request.CutJustAttentionBean
import com.company.xiaojiuwo.ui.cutprice.entity.request.CutOrderDetailBean
import com.company.xiaojiuwo.ui.cutprice.entity.request.CutPayNowBean
import com.company.xiaojiuwo.ui.cutprice.viewmodel.CutPriceViewModel
import com.company.xiaojiuwo.ui.groupbuy.entity.request.GroupBuyActivityDetailBean
import com.company.xiaojiuwo.ui.groupbuy.entity.request.GroupBuyBean
import com.company.xiaojiuwo.ui.groupbuy.entity.request.GroupBuyCreateInstanceBean
import com.company.xiaojiuwo.ui.groupbuy.entity.request.GroupBuyInstanceBean
import com.company.xiaojiuwo.ui.groupbuy.entity.request.GroupBuyJoinInstanceBean
import com.company.xiaojiuwo.ui.groupbuy.entity.request.GroupBuyingActivityInstanceBean
import com.company.xiaojiuwo.ui.groupbuy.viewmodel.GroupBuyViewModel
import com.company.xiaojiuwo.ui.groupbuyorder.entity.request.GroupBuyOrderPayBean
import com.company.xiaojiuwo.ui.groupbuyorder.entity.request.GroupOrderDetailBean
import com.company.xiaojiuwo.ui.groupbuyorder.viewmodel.GroupOrderViewModel
import com.company.xiaojiuwo.ui.order.entity.request.OrderIdBean
import com.company.xiaojiuwo.ui.order.viewmodel.OrderViewModel
import com.company.xiaojiuwo.ui.topay.entity.request.OrderPayBean
import com.company.xiaojiuwo.ui.topay.viewmodel.PayViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GroupBuyAndCutPriceTest : TradeTest() {

    private fun code(userId: String): String {
        await(PayViewModel().balancePayCode())
        return row("payCodes", "userId", userId).get("code").asString
    }

    @Test
    fun openAGroupPayByBalanceThenAFriendJoinsAndCompletesIt() {
        given()
        login("U1")
        val groups = GroupBuyViewModel()
        assertEquals("GB01", await(groups.groupBuy(GroupBuyBean("S1", "1", 0, 10))).data().list.single().activityId)
        assertEquals(49f, await(groups.groupBuyActivityDetail(GroupBuyActivityDetailBean("GB01"))).data().activityPrice)
        val headOrder = await(groups.groupBuyingCreateInstance(GroupBuyCreateInstanceBean("GB01"))).data().orderId
        assertTrue(await(groups.groupBuyingActivityInstanceList(GroupBuyingActivityInstanceBean("GB01"))).data().isEmpty())

        val orders = GroupOrderViewModel()
        assertTrue(await(orders.groupBuyingUnifiedOrder(GroupBuyOrderPayBean(headOrder))).data().prepayId.isNotEmpty())
        assertEquals("待付款", await(orders.groupBuyingOrderDetail(GroupOrderDetailBean(headOrder))).data().orderState)
        assertTrue(await(orders.groupBuyingUnifiedOrderBalancePay(GroupBuyOrderPayBean(headOrder, "3", code("U1")))).success())
        val open = await(orders.groupBuyingOrderDetail(GroupOrderDetailBean(headOrder))).data()
        assertEquals(listOf("拼团中", "1"), listOf(open.orderState, open.surplus))
        val instanceId = await(groups.groupBuyInstance(GroupBuyInstanceBean("S1", "", 0, 10))).data().list.single().instanceId
        assertEquals("您已在团中", await(groups.groupBuyingJoinInstance(GroupBuyJoinInstanceBean(instanceId))).message())
        assertEquals("订单暂无取货码", await(OrderViewModel().orderPickupCode(OrderIdBean(headOrder))).message())

        login("U2")
        val joinOrder = await(GroupBuyViewModel().groupBuyingJoinInstance(GroupBuyJoinInstanceBean(instanceId))).data().orderId
        val friend = GroupOrderViewModel()
        await(friend.groupBuyingUnifiedOrderBalancePay(GroupBuyOrderPayBean(joinOrder, "3", code("U2"))))
        val done = await(friend.groupBuyingOrderDetail(GroupOrderDetailBean(joinOrder))).data()
        assertEquals(listOf("待取货", "0", "2"), listOf(done.orderState, done.surplus, done.user.size.toString()))
        assertEquals("51.00", row("users", "userId", "U2").get("balance").asString)
        assertTrue(await(OrderViewModel().orderPickupCode(OrderIdBean(joinOrder))).success())
    }

    @Test
    fun joinACutFriendsCutThenPayTheCutPrice() {
        given()
        login("U1")
        val cut = CutPriceViewModel()
        assertNull(await(cut.cutDetailInfo(CutDetailBean("CT01", "c301"))).data().commModel)
        val orderId = await(cut.justAttention(CutJustAttentionBean("CT01", "c301"))).data().orderId
        assertEquals("您已参与该砍价", await(cut.justAttention(CutJustAttentionBean("CT01", "c301"))).message())
        assertEquals("不能给自己砍价", await(cut.cutPriceForFriend(CutForFriendBean(orderId))).message())

        login("U2")
        val friend = CutPriceViewModel()
        assertEquals("0", await(friend.cutOrderDetail(CutOrderDetailBean(orderId))).data().isUserId)
        assertTrue(await(friend.cutPriceForFriend(CutForFriendBean(orderId))).success())
        assertEquals("您已帮好友砍过了", await(friend.cutPriceForFriend(CutForFriendBean(orderId))).message())

        login("U1")
        val mine = CutPriceViewModel()
        val model = await(mine.cutOrderDetail(CutOrderDetailBean(orderId))).data().commModel
        assertEquals(listOf("108.00", "1", "好友"), listOf(model.realTimePrice, model.helpTimes, model.activityHelpRecordList!![0].userName))
        val pay = PayViewModel()
        assertEquals("订单状态已变更", await(pay.orderWeChatPay(OrderPayBean(orderId = orderId))).message())
        assertTrue(await(mine.cutPayNow(CutPayNowBean(orderId))).success())
        row("users", "userId", "U1").addProperty("balance", "108.00")
        assertTrue(await(pay.orderBalancePay(OrderPayBean(orderId = orderId, payType = "3", code = code("U1")))).success())
        assertEquals("3", await(mine.cutDetailInfo(CutDetailBean("CT01", "c301"))).data().commModel!!.state)
    }
}
