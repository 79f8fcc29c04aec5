/*
 * Wraps ProductApi for the product screens: each method builds the Retrofit call from its request
 * bean and passes it to RetrofitClient.request, which yields LiveData that callers observe. The
 * view model keeps nothing beyond the api instance, so callers such as ProductDetailFragment and
 * ProductEvaluationListFragment check success() on each emitted response before reading data().
 * Beans such as ProductDetailBean fill shopId from ShopInfoManager when they are built, so detail,
 * evaluation and coupon queries follow the shop that is current at call time. Coupon claiming is
 * the one method that yields BaseResponseEntity instead of BaseResponse.
 */
package com.company.xiaojiuwo.ui.product.viewmodel

import com.company.xiaojiuwo.ui.product.entity.request.ProductDetailBean
import com.company.xiaojiuwo.ui.product.entity.response.ProductCouponsEntity
import com.company.xiaojiuwo.ui.product.entity.response.ProductEvaluationEntity
import com.company.xiaojiuwo.ui.selectshop.entity.response.ShopListEntity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.company.xiaojiuwo.net.ProductApi
import com.company.xiaojiuwo.net.RetrofitClient
import com.company.xiaojiuwo.ui.category.entity.request.ProductBean
import com.company.xiaojiuwo.ui.coupon.entity.response.CouponListEntity
import com.company.xiaojiuwo.ui.product.entity.request.AddAtonceBean
import com.company.xiaojiuwo.ui.product.entity.request.AddUserShopCommBean
import com.company.xiaojiuwo.ui.product.entity.request.CouponCommodityAcquireBean
import com.company.xiaojiuwo.ui.product.entity.request.LimitCommNumBean
import com.company.xiaojiuwo.ui.product.entity.request.MerchantListBean
import com.company.xiaojiuwo.ui.product.entity.response.CommodityLabelListEntity
import com.company.xiaojiuwo.ui.product.entity.response.HotAndrHistorySearchEntity
import com.company.xiaojiuwo.ui.product.entity.response.ProductDetailEntity
import com.company.xiaojiuwo.ui.product.entity.response.ProductListEntity
import com.ralrotec.base.network.response.BaseResponse
import com.ralrotec.base.network.response.BaseResponseEntity

/**
 * Extends ViewModel, but the fragments shown build it with a plain constructor call, so each
 * fragment instance gets its own copy, not one held by a ViewModelProvider.
 */
class ProductViewModel : ViewModel() {
    /**
     * One ProductApi proxy is created per view model and shared by all of its request methods.
     */
    private val api = RetrofitClient.create(ProductApi::class.java)

    /** 商品列表（分类、搜索、筛选、排序、分页） */
    fun productList(bean: ProductBean): LiveData<BaseResponse<ProductListEntity>> = RetrofitClient.request(api.productList(bean))

    /** 商品标签 */
    fun commodityLabelList(): LiveData<BaseResponse<CommodityLabelListEntity>> = RetrofitClient.request(api.commodityLabelList())


    /** 热门搜索与搜索历史 */
    fun searchInfo(): LiveData<BaseResponse<HotAndrHistorySearchEntity>> = RetrofitClient.request(api.searchInfo())

    /** 清空搜索历史 */
    fun clearHistory(): LiveData<BaseResponse<Any>> = RetrofitClient.request(api.clearHistory())

    /** 每次购买数量校验 */
    fun limitCommNum(bean: LimitCommNumBean): LiveData<BaseResponse<Any>> = RetrofitClient.request(api.limitCommNum(bean))

    /** 立即购买 */
    fun addAtonce(bean: AddAtonceBean): LiveData<BaseResponse<Any>> = RetrofitClient.request(api.addAtonce(bean))

    /** 添加到我的小店 */
    fun addUserShopComm(bean: AddUserShopCommBean): LiveData<BaseResponse<Any>> = RetrofitClient.request(api.addUserShopComm(bean))

    /** 领取商品优惠券 */
    fun couponCommodityAcquire(bean: CouponCommodityAcquireBean): LiveData<BaseResponseEntity<CouponListEntity>> =
        RetrofitClient.request(api.couponCommodityAcquire(bean))

    /** 商品详情 */
    fun productDetail(bean: ProductDetailBean): LiveData<BaseResponse<ProductDetailEntity>> = RetrofitClient.request(api.productDetail(bean))

    /** 商品评价 */
    fun evaluationList(bean: ProductDetailBean): LiveData<BaseResponse<ProductEvaluationEntity>> = RetrofitClient.request(api.evaluationList(bean))

    /** 附近有此商品库存的门店 */
    fun getMerchantList(bean: MerchantListBean): LiveData<BaseResponse<ShopListEntity>> = RetrofitClient.request(api.getMerchantList(bean))

    /** 商品可领的优惠券 */
    fun productCouponList(bean: ProductDetailBean): LiveData<BaseResponse<ProductCouponsEntity>> = RetrofitClient.request(api.productCouponList(bean))
}
