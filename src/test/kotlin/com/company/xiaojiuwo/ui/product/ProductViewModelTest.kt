package com.company.xiaojiuwo.ui.product

import com.company.xiaojiuwo.ServerTest
import com.company.xiaojiuwo.ui.category.entity.request.ProductBean
import com.company.xiaojiuwo.ui.product.viewmodel.ProductViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductViewModelTest : ServerTest() {
    private val viewModel by lazy { ProductViewModel() }
    private val shop = "S1"

    /** 分类商品列表：逐页加载直到 count 页，之后没有更多 */
    @Test
    fun listsACategoryPageByPageToItsEnd() {
        val bean = ProductBean(firstClassifyId = "1", pageNo = 1, storeId = shop)
        val first = await(viewModel.productList(bean)).data()
        assertEquals(2, first.count)
        assertEquals(10, first.commodityList.size)
        bean.pageNo = 2
        val last = await(viewModel.productList(bean)).data().commodityList
        assertEquals(3, last.size)
        assertEquals(13, (first.commodityList + last).map { it.commodityId }.distinct().size)
    }

    /** 有货筛选与价格升序 */
    @Test
    fun filtersInStockAndSortsByPrice() {
        val bean = ProductBean(firstClassifyId = "2", haveGoods = "1", priceRank = "1", pageNo = 1, storeId = shop)
        val list = await(viewModel.productList(bean)).data().commodityList
        assertEquals(listOf("59.00", "79.00"), list.map { it.price })
        assertEquals(listOf("40", "25"), list.map { it.qty })
    }
}
