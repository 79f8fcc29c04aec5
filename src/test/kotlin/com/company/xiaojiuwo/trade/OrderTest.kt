package com.company.xiaojiuwo.trade

import android.util.Base64
import com.company.xiaojiuwo.ui.coupon.entity.request.CouponACquireBean
import com.company.xiaojiuwo.ui.coupon.viewmodel.CouponViewModel
import com.company.xiaojiuwo.ui.order.entity.request.OrderIdBean
import com.company.xiaojiuwo.ui.order.entity.request.OrderListBean
import com.company.xiaojiuwo.ui.order.viewmodel.OrderViewModel
import com.company.xiaojiuwo.ui.shoppingcar.entity.request.AddShoppingCarBean
import com.company.xiaojiuwo.ui.shoppingcar.entity.request.ShoppingCarCountBean
import com.company.xiaojiuwo.ui.shoppingcar.viewmodel.ShoppingCarViewModel
import com.company.xiaojiuwo.ui.topay.entity.request.CommitOrderBean
import com.company.xiaojiuwo.ui.topay.entity.request.CouponInfo
import com.company.xiaojiuwo.ui.topay.entity.request.IfHasCouponBean
import com.company.xiaojiuwo.ui.topay.entity.request.OrderPayBean
import com.company.xiaojiuwo.ui.topay.entity.request.OrderPayPriceZeroBean
import com.company.xiaojiuwo.ui.topay.entity.request.SendInfoBean
import com.company.xiaojiuwo.ui.topay.entity.request.SettlementInfoBean
import com.company.xiaojiuwo.ui.topay.entity.request.Tran
import com.company.xiaojiuwo.ui.topay.viewmodel.PayViewModel
import com.company.xiaojiuwo.ui.waitcomment.entity.request.AddCommentBean
import com.company.xiaojiuwo.ui.waitcomment.viewmodel.WaitCommentModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrderTest : TradeTest() {

    private fun cart(vararg items: Pair<String, Int>) {
        val vm = ShoppingCarViewModel()
        items.forEach { (id, n) -> await(vm.addToShoppingCar(AddShoppingCarBean(id, n))) }
    }

    private fun sentCode() = row("payCodes", "userId", "U1").get("code").asString

    @Test
    fun submitDeliveryOrderWithCouponThenPayByBalance() {
        given()
        login("U1")
        cart("c201" to 2)
        val pay = PayViewModel()
        val settlement = await(pay.settlementInfo(SettlementInfoBean("1"))).data()
        assertEquals(listOf("118.00", "1.00", "5.00"), listOf(settlement.commodityTotal, settlement.packingMoney, settlement.freightCost))
        assertEquals("30.00", await(pay.getSendInfo(SendInfoBean(distance = "2"))).data().merchantRules.deliveryMoney)
        assertTrue(await(pay.getAppointmentTime()).data().appointmentTime!!.isNotEmpty())
        await(CouponViewModel().couponAcquire(CouponACquireBean("CA01")))
        val coupon = await(pay.ifHasCoupon(IfHasCouponBean(tran = Tran(totalAmount = 118.0)))).data().coupons.single()

        val bean = CommitOrderBean("1", "1", couponInfo = arrayListOf(CouponInfo(coupon.code, coupon.name, "99")))
        assertEquals("请选择收货地址", await(pay.commitOrder(bean)).message())
        bean.addressId = "A1"
        val orderId = await(pay.commitOrder(bean)).data().orderId
        val order = OrderViewModel()
        val detail = await(order.orderDetail(OrderIdBean(orderId))).data().orders
        assertEquals(listOf("1", "114.00", "10.00"), listOf(detail.state, detail.realTotal, detail.discountAmount))
        assertEquals("0", await(ShoppingCarViewModel().getShoppingCarTotalCount(ShoppingCarCountBean())).data())
        assertEquals(0, await(pay.ifHasCoupon(IfHasCouponBean(tran = Tran(totalAmount = 118.0)))).data().coupons.size)

        await(pay.balancePayCode())
        assertEquals("验证码错误", await(pay.orderBalancePay(OrderPayBean(orderId = orderId, payType = "3", code = "000"))).message())
        assertEquals("余额不足", await(pay.orderBalancePay(OrderPayBean(orderId = orderId, payType = "3", code = sentCode()))).message())
        row("users", "userId", "U1").addProperty("balance", "200.00")
        assertTrue(await(pay.orderBalancePay(OrderPayBean(orderId = orderId, payType = "3", code = sentCode()))).success())
        assertEquals("86.00", row("users", "userId", "U1").get("balance").asString)
        assertEquals("2", await(order.orderDetail(OrderIdBean(orderId))).data().orders.state)
        assertEquals(orderId, await(order.orderList(OrderListBean("2"))).data().list.single().orderId)
        assertEquals("支付成功，门店正在配货", await(order.getOrderTrack(OrderIdBean(orderId))).data().carrierRouteList[0].stateMsg)
        assertEquals("订单当前状态不可删除", await(order.deleteOrder(OrderIdBean(orderId))).message())
    }

    @Test
    fun selfPickupWeChatLeavesUnpaidThenPickupCodeCancelRefundDelete() {
        given()
        login("U1")
        cart("c201" to 1)
        val pay = PayViewModel()
        val bean = CommitOrderBean("1", "2", couponInfo = arrayListOf(CouponInfo("00000000", "到店自取立减", "5.0")))
        val orderId = await(pay.commitOrder(bean)).data().orderId
        val weChat = await(pay.orderWeChatPay(OrderPayBean(null, orderId, "", "0", null))).data()
        assertTrue(weChat.prepayId.isNotEmpty() && weChat.sign.isNotEmpty())
        val order = OrderViewModel()
        assertEquals("1" to "54.00", await(order.orderDetail(OrderIdBean(orderId))).data().orders.let { it.state to it.realTotal })
        assertEquals("订单暂无取货码", await(order.orderPickupCode(OrderIdBean(orderId))).message())

        await(pay.balancePayCode())
        await(pay.orderBalancePay(OrderPayBean(orderId = orderId, payType = "3", code = sentCode())))
        val pickUp = await(order.orderPickupCode(OrderIdBean(orderId))).data()
        assertEquals("道里区中央大街 100 号", pickUp.address)
        assertEquals("PNG", String(Base64.decode(pickUp.code, Base64.DEFAULT), Charsets.ISO_8859_1).substring(1, 4))

        assertTrue(await(order.cancelOrder(OrderIdBean(orderId))).success())
        assertEquals("100.00", row("users", "userId", "U1").get("balance").asString)
        assertEquals(40, row("products", "commodityId", "c201").get("stock").asInt)
        assertTrue(await(order.deleteOrder(OrderIdBean(orderId))).success())
        assertEquals("订单不存在", await(order.orderDetail(OrderIdBean(orderId))).message())
    }

    @Test
    fun zeroAmountPay() {
        given()
        put("products", """{"commodityId":"P9","commodityName":"小样","price":"3.00","stock":5,"shopId":"S1"}""")
        login("U1")
        cart("P9" to 1)
        val pay = PayViewModel()
        await(CouponViewModel().couponAcquire(CouponACquireBean("CA02")))
        val code = await(pay.ifHasCoupon(IfHasCouponBean(tran = Tran(totalAmount = 3.0)))).data().coupons[0].code
        val orderId = await(pay.commitOrder(CommitOrderBean("1", "2", couponInfo = arrayListOf(CouponInfo(code))))).data().orderId
        assertTrue(await(pay.orderPayPriceZero(OrderPayPriceZeroBean(orderId))).success())
        assertEquals("2", await(OrderViewModel().orderDetail(OrderIdBean(orderId))).data().orders.state)
        assertEquals("订单状态已变更", await(pay.orderPayPriceZero(OrderPayPriceZeroBean(orderId))).message())
    }

    @Test
    fun reviewACompletedOrder() {
        given()
        login("U1")
        cart("c301" to 1)
        val orderId = await(PayViewModel().commitOrder(CommitOrderBean("1", "2"))).data().orderId
        val vm = WaitCommentModel()
        val comment = AddCommentBean(orderId = orderId, evaluationContent = "好酒", labels = "送货快")
        assertEquals("订单当前不可评价", await(vm.addCommentInfo(comment)).message())
        row("orders", "orderId", orderId).addProperty("state", "4")
        assertEquals("0", await(vm.isEvaluate(orderId)).data().isEvaluate)
        assertEquals("请输入评价内容", await(vm.addCommentInfo(comment.copy(evaluationContent = ""))).message())
        assertTrue(await(vm.addCommentInfo(comment)).success())
        assertEquals("1", await(vm.isEvaluate(orderId)).data().isEvaluate)
        assertEquals("5", await(OrderViewModel().orderDetail(OrderIdBean(orderId))).data().orders.state)
    }
}
