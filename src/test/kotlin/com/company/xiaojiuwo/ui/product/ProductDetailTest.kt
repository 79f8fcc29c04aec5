package com.company.xiaojiuwo.ui.product

import com.company.xiaojiuwo.ServerTest
import com.company.xiaojiuwo.common.manager.DataSaveManager
import com.company.xiaojiuwo.ui.product.entity.request.CouponCommodityAcquireBean
import com.company.xiaojiuwo.ui.product.entity.request.ProductDetailBean
import com.company.xiaojiuwo.ui.product.viewmodel.ProductViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductDetailTest : ServerTest() {
    private val viewModel by lazy { ProductViewModel() }

    /** 商品详情页：商品与门店库存，领券弹框的券随领取更新 */
    @Test
    fun detailAndItsCoupons() {
        DataSaveManager.put("userId", "U1")
        val info = await(viewModel.productDetail(ProductDetailBean("c101", "S1"))).data().commodityInfo1
        assertEquals("五粮液 52度", info.commodityName)
        assertEquals("10", info.qty)

        fun coupon() = await(viewModel.productCouponList(ProductDetailBean("c101"))).data().productCouponList.single()
        assertEquals("CA01", coupon().activity.activityId)
        assertEquals(0, coupon().acquiredNum)
        await(viewModel.couponCommodityAcquire(CouponCommodityAcquireBean("c101", "CA01")))
        assertEquals(1, coupon().acquiredNum)
        assertEquals(99, coupon().notUseProvideQuantity)
    }
}
