package com.company.xiaojiuwo.net

import com.company.xiaojiuwo.ServerTest
import com.company.xiaojiuwo.ui.selectshop.entity.request.IsCityOpenBean
import com.company.xiaojiuwo.ui.selectshop.entity.request.ShopListBean
import com.company.xiaojiuwo.ui.selectshop.viewmodel.SelectShopViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SelectShopViewModelTest : ServerTest() {
    private val viewModel by lazy { SelectShopViewModel() }

    @Test
    fun shopsOfTheLocatedCityNearestFirst() {
        val cityId = await(viewModel.isCityOpen(IsCityOpenBean("哈尔滨市"))).data().cityId
        assertEquals("", await(viewModel.isCityOpen(IsCityOpenBean("沈阳市"))).data().cityId)
        assertEquals(listOf("哈尔滨市", "长春市"), await(viewModel.shopCity()).data().cityList.map { it.cityName })

        // standing next to the Xiangfang shop
        val shops = await(viewModel.shopList(ShopListBean(cityId, 126.699, 45.711))).data().shopList
        assertEquals(listOf("S3", "S2", "S1"), shops.map { it.shopId })
        assertEquals("0.14", shops[0].kilometer)
        assertEquals(listOf("S2"), await(viewModel.shopList(ShopListBean(cityId, merchantName = "南岗"))).data().shopList.map { it.shopId })
        assertEquals("请选择城市", await(viewModel.shopList(ShopListBean(""))).message())
    }
}
