package com.company.xiaojiuwo.trade

import com.company.xiaojiuwo.ui.coupon.entity.request.CouponACquireBean
import com.company.xiaojiuwo.ui.coupon.entity.request.CouponActivityDetailBean
import com.company.xiaojiuwo.ui.coupon.entity.request.CouponDetailBean
import com.company.xiaojiuwo.ui.coupon.viewmodel.CouponViewModel
import com.company.xiaojiuwo.ui.discountscard.entity.request.DiscountsCardCommitOrderBean
import com.company.xiaojiuwo.ui.discountscard.entity.request.DiscountsCardRulesBean
import com.company.xiaojiuwo.ui.discountscard.viewmodel.DiscountsCardViewModel
import com.company.xiaojiuwo.ui.flashsale.entity.request.FlashSaleCommitOrderBean
import com.company.xiaojiuwo.ui.flashsale.viewmodel.FlashSaleViewModel
import com.company.xiaojiuwo.ui.order.entity.request.OrderIdBean
import com.company.xiaojiuwo.ui.order.viewmodel.OrderViewModel
import com.company.xiaojiuwo.ui.promotesales.entity.request.MerchantListByTinyShopBean
import com.company.xiaojiuwo.ui.promotesales.entity.request.PromoteSalesCommitOrderBean
import com.company.xiaojiuwo.ui.promotesales.viewmodel.PromoteSalesViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityTest : TradeTest() {

    @Test
    fun acquireCouponThenReadItUntilNoneLeft() {
        given()
        login("U1")
        val vm = CouponViewModel()
        val acquired = await(vm.couponAcquire(CouponACquireBean("CA02"))).data().list[0]
        assertEquals(listOf(1, 1, 1), listOf(acquired.acquiredNum, acquired.totalAcquire, acquired.notUseProvideQuantity))
        val code = row("userCoupons", "userId", "U1").get("code").asString
        assertEquals("无门槛5元券", await(vm.couponDetail(CouponDetailBean(code))).data().name)
        assertEquals("订单满100元可用", await(vm.couponActivityDetail(CouponActivityDetailBean("CA01"))).data().use_rule)
        await(vm.couponAcquire(CouponACquireBean("CA02")))
        assertEquals("优惠券已领完", await(vm.couponAcquire(CouponACquireBean("CA02"))).message())
        await(vm.couponAcquire(CouponACquireBean("CA01")))
        assertEquals("已达领取上限", await(vm.couponAcquire(CouponACquireBean("CA01"))).message())
    }

    @Test
    fun flashSaleOrderAtTheActivityPriceOncePerUser() {
        given()
        login("U1")
        val vm = FlashSaleViewModel()
        assertEquals("活动价格已变更", await(vm.flashSaleCommitOrder(FlashSaleCommitOrderBean("7", "c201", "FS01", "1.00", ""))).message())
        val orderId = await(vm.flashSaleCommitOrder(FlashSaleCommitOrderBean("7", "c201", "FS01", "39.90", "尽快"))).data().orderId
        val order = await(OrderViewModel().orderDetail(OrderIdBean(orderId))).data().orders
        assertEquals(listOf("39.90", "7", "FS01"), listOf(order.realTotal, order.deliveryType, order.column7))
        assertEquals("每人限购1件", await(vm.flashSaleCommitOrder(FlashSaleCommitOrderBean("7", "c201", "FS01", "39.90", ""))).message())
    }

    @Test
    fun promotionShopsNearestFirstThenOrder() {
        given()
        login("U1")
        val vm = PromoteSalesViewModel()
        val shops = await(vm.getMerchantListByTinyShop(MerchantListByTinyShopBean("C230100", "126.618", "45.773", "c302", "PS01", "2"))).data().shopList
        assertEquals(listOf("S1", "S2", "S3"), shops.map { it.shopId })
        assertEquals("请选择自提门店", await(vm.promoteSalesCommitOrder(PromoteSalesCommitOrderBean("c302", "8", "2", "PS01"))).message())
        val orderId = await(vm.promoteSalesCommitOrder(PromoteSalesCommitOrderBean("c302", "8", "2", "PS01", "S1", "中央大街店"))).data().orderId
        assertEquals("136.00", await(OrderViewModel().orderDetail(OrderIdBean(orderId))).data().orders.realTotal)
    }

    @Test
    fun discountsCardBoughtAsAnUnpaidOrderWithWeChatParameters() {
        given()
        login("U1")
        val vm = DiscountsCardViewModel()
        val cards = await(vm.getActivityInfoQueryCommList()).data()
        assertEquals(2, cards.mouthCard!![0].listCoupon.size)
        assertEquals("购买后365天内有效", await(vm.getDiscountsCardRules(DiscountsCardRulesBean(cards.privilegeCard!![0].id))).data().rules)
        val bought = await(vm.discountsCardCommitOrder(DiscountsCardCommitOrderBean("DC01"))).data()
        assertNotNull(bought.payData?.prepayId)
        assertEquals("1", row("orders", "orderId", bought.orderId).get("state").asString)
        assertEquals("优惠卡不存在", await(vm.discountsCardCommitOrder(DiscountsCardCommitOrderBean("x"))).message())
    }
}
