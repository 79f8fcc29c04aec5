package com.company.xiaojiuwo.net

import com.company.xiaojiuwo.ServerTest
import com.company.xiaojiuwo.common.manager.DataSaveManager
import com.company.xiaojiuwo.ui.mygiftcard.entity.request.MyGiftCardBlessingBean
import com.company.xiaojiuwo.ui.mygiftcard.entity.request.MyGiftCardCheckCodeBean
import com.company.xiaojiuwo.ui.mygiftcard.entity.request.MyGiftCardCodeBean
import com.company.xiaojiuwo.ui.mygiftcard.entity.request.MyGiftCardDetailBean
import com.company.xiaojiuwo.ui.mygiftcard.entity.request.MyGiftCardListBean
import com.company.xiaojiuwo.ui.mygiftcard.viewmodel.MyGiftCardViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyGiftCardViewModelTest : ServerTest() {
    private val viewModel by lazy { MyGiftCardViewModel() }

    @Test
    fun giftCardDetailBlessingAndPickUpCode() {
        assertEquals("请先登录", await(viewModel.giftCardDetail(MyGiftCardDetailBean("G1"))).message())
        DataSaveManager.put("userId", "U1")
        val card = await(viewModel.giftCardList(MyGiftCardListBean())).data().list.single()
        val detail = await(viewModel.giftCardDetail(MyGiftCardDetailBean(card.id))).data().data
        assertEquals(listOf("GO1", "1", "小明"), listOf(detail.orderId, detail.state, detail.sendCardName))
        assertEquals(2, detail.orderList.orderDetail.size)
        assertEquals("礼品卡不存在", await(viewModel.giftCardDetail(MyGiftCardDetailBean("G9"))).message())

        assertEquals("请填写赠言", await(viewModel.createBlessing(MyGiftCardBlessingBean("G1", ""))).message())
        assertTrue(await(viewModel.createBlessing(MyGiftCardBlessingBean("G1", "生日快乐"))).success())

        // pick-up shops nearest first, here from Changchun
        val shops = await(viewModel.shopGiftCardList(MyGiftCardCodeBean("125.32", "43.88", "GO1"))).data().shopList
        assertEquals("S4", shops[0].shopId)
        assertTrue(await(viewModel.isCreateCode(MyGiftCardCheckCodeBean("G1"))).success())
        assertEquals("2", await(viewModel.giftCardDetail(MyGiftCardDetailBean("G1"))).data().data.state)
        assertEquals(6, server.find("orders", "orderId", "GO1")!!.get("pickupCode").asString.length)
        assertEquals("礼品卡已使用，不能转赠", await(viewModel.createBlessing(MyGiftCardBlessingBean("G1", "生日快乐"))).message())
    }
}
