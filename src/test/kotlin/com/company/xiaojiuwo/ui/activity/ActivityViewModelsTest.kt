package com.company.xiaojiuwo.ui.activity

import com.company.xiaojiuwo.ServerTest
import com.company.xiaojiuwo.common.manager.DataSaveManager
import com.company.xiaojiuwo.ui.activeZone.entity.request.ActiveZoneBean
import com.company.xiaojiuwo.ui.activeZone.viewmodel.ActiveZoneViewModel
import com.company.xiaojiuwo.ui.find.viewmodel.FindViewModel
import com.company.xiaojiuwo.ui.home.entity.request.HomeLifeBean
import com.company.xiaojiuwo.ui.newuser.entity.request.NewUserCommodityListBean
import com.company.xiaojiuwo.ui.newuser.viewmodel.NewUserViewModel
import com.company.xiaojiuwo.ui.winehouse.entity.request.PubsBean
import com.company.xiaojiuwo.ui.winehouse.entity.request.PubsRecommendBean
import com.company.xiaojiuwo.ui.winehouse.viewmodel.WineHouseViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** 活动页：专区、发现、新人专享、酒馆 */
@RunWith(RobolectricTestRunner::class)
class ActivityViewModelsTest : ServerTest() {
    private val shop = "S1"

    /** 工艺专区：头图与商品，翻页到 count 页为止 */
    @Test
    fun activeZonePagesToItsEnd() {
        val viewModel = ActiveZoneViewModel()
        val first = await(viewModel.activeZone(ActiveZoneBean(1, "a7ee8d2e78de46549bc42d46453afcc0"))).data()
        assertEquals("/zone/craft.png", first.activityPhoto)
        assertEquals(2, first.count)
        val last = await(viewModel.activeZone(ActiveZoneBean(2, "a7ee8d2e78de46549bc42d46453afcc0"))).data()
        assertEquals(listOf("c111", "c201"), last.commodityList.map { it.commodityId })
        assertEquals("活动不存在", await(viewModel.activeZone(ActiveZoneBean(1, "none"))).message)
    }

    /** 发现：分类成为页签，未选时为第一类；选中第二类换商品；只列门店有的商品 */
    @Test
    fun findListsTheChosenClassOfTheShop() {
        val viewModel = FindViewModel()
        val bean = HomeLifeBean(shop, "f001")
        val activity = await(viewModel.commodityList(bean)).data().activity
        assertEquals(listOf("冰爽啤酒", "佐餐红酒"), activity.activityList.map { it.name })
        assertEquals(listOf("c201", "c202", "c203"), activity.commodityList.map { it.commodityId })
        bean.activityClassifyId = activity.activityList[1].id
        assertEquals(listOf("c301", "c302"), await(viewModel.commodityList(bean)).data().activity.commodityList.map { it.commodityId })
        val other = HomeLifeBean("S2", "f001")
        assertEquals(listOf("c201"), await(viewModel.commodityList(other)).data().activity.commodityList.map { it.commodityId })
    }

    /** 新人专享：背景色、新人价与原价，分页；付过款的用户不再是新人 */
    @Test
    fun newUserGoodsAndWhoIsNew() {
        val viewModel = NewUserViewModel()
        val data = await(viewModel.newUserCommodityList(NewUserCommodityListBean(1, 2))).data()
        assertEquals("#FFE4C4", data.column2)
        assertEquals(2, data.count)
        assertEquals(listOf("9.90" to "19.00", "39.00" to "59.00"), data.commodityList.map { it.astrictPriceApp to it.price })
        DataSaveManager.put("userId", "U1")
        assertFalse(await(viewModel.queryUserPayOrderCount()).data().data)
        server.table("orders").add(server.json(mapOf("orderId" to "NO1", "userId" to "U1", "orderState" to "2")))
        assertTrue(await(viewModel.queryUserPayOrderCount()).data().data)
    }

    /** 酒馆：轮播与活动，推荐商品按 totalPage 分页 */
    @Test
    fun wineHouseCarouselActivitiesAndRecommendations() {
        val viewModel = WineHouseViewModel()
        val pub = await(viewModel.findPubsActivityList(PubsBean("p001"))).data()
        assertEquals(2, pub.carouselList.size)
        assertEquals(listOf("pa001", "pa002"), pub.activityList.map { it.id })
        val recommend = await(viewModel.findPubsRecommendCommList(PubsRecommendBean("p001", 2))).data()
        assertEquals(2, recommend.totalPage)
        assertEquals(listOf("c104", "c106"), recommend.commodityList.map { it.commodityId })
        assertFalse(await(viewModel.findPubsActivityList(PubsBean("none"))).success())
    }
}
