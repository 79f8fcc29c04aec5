package com.company.xiaojiuwo.net

import com.company.xiaojiuwo.ServerTest
import com.company.xiaojiuwo.common.manager.DataSaveManager
import com.company.xiaojiuwo.ui.vip.entity.request.PaySuccessAcquireBean
import com.company.xiaojiuwo.ui.vip.entity.request.VipCouponAcquireBean
import com.company.xiaojiuwo.ui.vip.entity.request.VipInfoBean
import com.company.xiaojiuwo.ui.vip.entity.request.VipPayBean
import com.company.xiaojiuwo.ui.vip.entity.request.VipRightBean
import com.company.xiaojiuwo.ui.vip.viewmodel.VipViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class VipViewModelTest : ServerTest() {
    private val viewModel by lazy { VipViewModel() }

    @Before
    fun logIn() = DataSaveManager.put("userId", "U1")

    /** Buys the year card: an unpaid order of type 50; the trade area's pay marks it paid. */
    private fun buyYearCard() {
        val card = await(viewModel.getVipInfo(VipInfoBean("0"))).data()
        assertTrue(await(viewModel.vipPay(VipPayBean(card.vipId, "S1", ""))).data().sign.isNotEmpty())
        val order = server.rows("orders").single { it.get("orderType").asString == "50" }
        assertEquals(listOf("U1", "1", "199.00"), listOf("userId", "orderState", "orderAmount").map { order.get(it).asString })
        assertEquals("0", await(viewModel.getVipInfo(VipInfoBean("0"))).data().vipState)
        order.addProperty("orderState", "2")
    }

    @Test
    fun yearCardBoughtAsAnOrderCountsOncePaid() {
        val card = await(viewModel.getVipInfo(VipInfoBean("0"))).data()
        assertEquals(listOf("0", "喔PLUS年卡"), listOf(card.vipState, card.vipName))
        assertEquals(199.0, card.vipPrice, 0.0)
        assertEquals(3, await(viewModel.getVipRightList(VipRightBean("0"))).data().size)
        buyYearCard()

        val paid = await(viewModel.getVipInfo(VipInfoBean("0"))).data()
        assertEquals("1", paid.vipState)
        val end = Calendar.getInstance().apply { add(Calendar.YEAR, 1) }
        assertEquals(SimpleDateFormat("yyyy-MM-dd").format(end.time), paid.vipEndDate)
        assertEquals("0", await(viewModel.getVipInfo(VipInfoBean("1"))).data().vipState)
    }

    @Test
    fun couponsAndGiftsOnlyForMembersOnce() {
        assertEquals("开通会员后可领取", await(viewModel.vipCouponAcquire(VipCouponAcquireBean("vip_10"))).message())
        assertEquals("0", await(viewModel.getVipPaySuccessSummary()).data().availableQuantity)
        buyYearCard()

        assertTrue(await(viewModel.vipCouponAcquire(VipCouponAcquireBean("vip_10"))).success())
        assertEquals("已领取", await(viewModel.vipCouponAcquire(VipCouponAcquireBean("vip_10"))).message())
        assertEquals(listOf("vip_20"), await(viewModel.vipCouponCheck()).data().map { it.couponType })

        assertEquals("1", await(viewModel.getVipPaySuccessSummary()).data().availableQuantity)
        val gift = await(viewModel.getVipPaySuccessActivityList()).data()[0].activityId
        assertTrue(await(viewModel.vipPaySuccessAcquire(PaySuccessAcquireBean(gift))).success())
        assertEquals("暂无可领取的开卡礼", await(viewModel.vipPaySuccessAcquire(PaySuccessAcquireBean(gift))).message())
        assertEquals(listOf("CA01"), server.rows("userCoupons").filter { it.get("userId").asString == "U1" }.map { it.get("activityId").asString })
    }
}
