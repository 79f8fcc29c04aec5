package com.company.xiaojiuwo.ui.product

import com.company.xiaojiuwo.ServerTest
import com.company.xiaojiuwo.common.manager.DataSaveManager
import com.company.xiaojiuwo.common.manager.ShopInfoManager
import com.company.xiaojiuwo.ui.category.entity.request.ProductBean
import com.company.xiaojiuwo.ui.product.entity.request.AddAtonceBean
import com.company.xiaojiuwo.ui.product.entity.request.AddUserShopCommBean
import com.company.xiaojiuwo.ui.product.entity.request.CouponCommodityAcquireBean
import com.company.xiaojiuwo.ui.product.entity.request.Item
import com.company.xiaojiuwo.ui.product.entity.request.LimitCommNumBean
import com.company.xiaojiuwo.ui.product.entity.request.MerchantListBean
import com.company.xiaojiuwo.ui.product.entity.request.ProductDetailBean
import com.company.xiaojiuwo.ui.product.viewmodel.ProductViewModel
import com.company.xiaojiuwo.ui.selectshop.entity.response.ShopEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductViewModelTest : ServerTest() {
    private val viewModel by lazy { ProductViewModel() }

    /** 分类商品列表：逐页加载直到 count 页 */
    @Test
    fun listsACategoryPageByPageToItsEnd() {
        val bean = ProductBean(firstClassifyId = "1", pageNo = 1, storeId = "S1")
        val first = await(viewModel.productList(bean)).data()
        assertEquals(2, first.count)
        assertEquals(10, first.commodityList.size)
        bean.pageNo = 2
        val last = await(viewModel.productList(bean)).data().commodityList
        assertEquals(3, last.size)
        assertEquals(13, (first.commodityList + last).map { it.commodityId }.distinct().size)
    }

    /** 筛选：有货、标签，价格升序 */
    @Test
    fun filtersInStockAndLabelSortedByPrice() {
        val labels = await(viewModel.commodityLabelList()).data().commodityLabelList.map { it.value }
        val bean = ProductBean(firstClassifyId = "2", haveGoods = "1", priceRank = "1", pageNo = 1, storeId = "S1")
        assertEquals(listOf("59.00" to "40", "79.00" to "25"), await(viewModel.productList(bean)).data().commodityList.map { it.price to it.qty })
        bean.labelingId = labels[0]
        assertEquals(listOf("c203"), await(viewModel.productList(bean)).data().commodityList.map { it.commodityId })
    }

    /** 搜索结果记入搜索历史，热词与历史一起返回，清空后没有历史 */
    @Test
    fun searchRecordsHistoryUntilCleared() {
        DataSaveManager.put("userId", "U1")
        val found = await(viewModel.productList(ProductBean(content = "五粮液", pageNo = 1, storeId = "S1"))).data().commodityList
        assertEquals(listOf("c101", "c113"), found.map { it.commodityId })
        await(viewModel.productList(ProductBean(content = "啤酒", pageNo = 1, storeId = "S1")))
        val info = await(viewModel.searchInfo()).data()
        assertEquals(listOf("五粮液", "茅台", "啤酒"), info.hotList.map { it.seekContent })
        assertEquals(listOf("啤酒", "五粮液"), info.historyList.map { it.seekContent })
        assertTrue(await(viewModel.clearHistory()).success())
        assertTrue(await(viewModel.searchInfo()).data().historyList.isEmpty())
    }

    /** 立即购买：限购校验后记下购买的商品；超出限购、未登录被拒绝 */
    @Test
    fun buyNowChecksTheLimitThenKeepsTheItem() {
        val over = LimitCommNumBean(listOf(Item("c101", "五粮液 52度", "500ml", "7")))
        assertEquals("五粮液 52度每次限购6件", await(viewModel.limitCommNum(over)).message())
        assertTrue(await(viewModel.limitCommNum(LimitCommNumBean(listOf(Item("c101", "", "", "6"))))).success())
        assertEquals("请先登录", await(viewModel.addAtonce(AddAtonceBean("6", "c101", 2))).message())
        DataSaveManager.put("userId", "U1")
        assertTrue(await(viewModel.addAtonce(AddAtonceBean("6", "c101", 2))).success())
        val item = server.rows("buyNow").single()
        assertEquals(listOf("U1", "c101", "6"), listOf("userId", "commodityId", "quantity").map { item.get(it).asString })
    }

    /** 商品详情：门店库存、买赠、满赠与规格；本店无货时切到同城有货的门店再看 */
    @Test
    fun detailAndSwitchingToAShopThatHasIt() {
        val detail = await(viewModel.productDetail(ProductDetailBean("c101", "S1"))).data()
        val info = detail.commodityInfo1
        assertEquals("10" to "6", info.qty to info.buyAGiveBNum)
        assertEquals(listOf("c113" to "6"), info.activityAbComms!!.map { it.commodityId to it.isUseNum })
        assertEquals("满2000元赠", info.rulesGiftComms!!.single().run { rulesBeforeWord + firstVariate + rulesMiddleWord })
        assertEquals(listOf("500ml", "250ml"), detail.sizeList.map { it.commoditySize })

        ShopInfoManager.saveShopInfo(ShopEntity(shopId = "S1"))
        assertEquals("0", await(viewModel.productDetail(ProductDetailBean("c112"))).data().commodityInfo1.qty)
        val shops = await(viewModel.getMerchantList(MerchantListBean("C230100", "126.6180", "45.7730", "c112"))).data().shopList
        assertEquals(listOf("S2"), shops.map { it.shopId })
        ShopInfoManager.saveShopInfo(shops[0])
        assertEquals("8", await(viewModel.productDetail(ProductDetailBean("c112"))).data().commodityInfo1.qty)
    }

    /** 添加到我的小店只能一次，详情随之不再显示添加 */
    @Test
    fun addsToMyShopOnce() {
        DataSaveManager.put("userId", "U1")
        assertEquals("1", await(viewModel.productDetail(ProductDetailBean("c101", "S1"))).data().isAddShop)
        assertTrue(await(viewModel.addUserShopComm(AddUserShopCommBean("c101"))).success())
        assertEquals("已添加", await(viewModel.addUserShopComm(AddUserShopCommBean("c101"))).message())
        assertEquals("2", await(viewModel.productDetail(ProductDetailBean("c101", "S1"))).data().isAddShop)
    }

    /** 商品券：领取一张，超出每人限领与非本商品的券被拒绝 */
    @Test
    fun acquiresAProductCouponWithinItsLimits() {
        DataSaveManager.put("userId", "U1")
        val got = await(viewModel.couponCommodityAcquire(CouponCommodityAcquireBean("c101", "CA01"))).data().list.single()
        assertEquals(1, got.acquiredNum)
        assertEquals(99, got.notUseProvideQuantity)
        assertEquals("已达领取上限", await(viewModel.couponCommodityAcquire(CouponCommodityAcquireBean("c101", "CA01"))).message())
        assertEquals("该商品无此优惠券", await(viewModel.couponCommodityAcquire(CouponCommodityAcquireBean("c101", "CA02"))).message())
    }
}
