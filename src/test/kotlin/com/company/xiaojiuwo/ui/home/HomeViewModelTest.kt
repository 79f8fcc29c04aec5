package com.company.xiaojiuwo.ui.home

import com.company.xiaojiuwo.ServerTest
import com.company.xiaojiuwo.common.manager.ShopInfoManager
import com.company.xiaojiuwo.ui.home.entity.request.BannerBean
import com.company.xiaojiuwo.ui.home.entity.request.OnlineActivityBean
import com.company.xiaojiuwo.ui.home.entity.request.ShopCanUseActivityBean
import com.company.xiaojiuwo.ui.home.viewmodel.HomeViewModel
import com.company.xiaojiuwo.ui.selectshop.entity.response.ShopEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest : ServerTest() {
    private val viewModel by lazy { HomeViewModel() }

    /** 我的页 banner（位置 11）按排序返回；拼团页按当前门店判断能否参加；优惠卡活动在上线时间内 */
    @Test
    fun bannersActivitiesAndShopGate() {
        val banners = await(viewModel.bannerList(BannerBean("11"))).data().bannerList
        assertEquals(listOf("/banner/mine-1.png", "/banner/mine-2.png"), banners.map { it.bannerPicture })
        assertTrue(await(viewModel.getOnlineActivity(OnlineActivityBean())).data().buyCouponInfoState)
        ShopInfoManager.saveShopInfo(ShopEntity(shopId = "S1"))
        assertTrue(await(viewModel.getShopCanUsedActivity(ShopCanUseActivityBean())).data().get3())
        ShopInfoManager.saveShopInfo(ShopEntity(shopId = "S2"))
        assertFalse(await(viewModel.getShopCanUsedActivity(ShopCanUseActivityBean())).data().get3())
    }
}
