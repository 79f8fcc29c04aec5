/*
 * Declares the Retrofit endpoints for products: list and labels, search history, purchase limits,
 * add-now and user-shop actions, coupon claiming, detail, evaluations, merchants and product
 * coupons. Detail, evaluation list and coupon list all send the same ProductDetailBean type, so
 * one bean instance can be passed to all three. Methods without a bean send a POST with no body.
 */
package com.company.xiaojiuwo.net

import com.company.xiaojiuwo.ui.product.entity.request.ProductDetailBean
import com.company.xiaojiuwo.ui.product.entity.response.ProductCouponsEntity
import com.company.xiaojiuwo.ui.product.entity.response.ProductEvaluationEntity
import com.company.xiaojiuwo.ui.selectshop.entity.response.ShopListEntity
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
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** 商品 */
interface ProductApi {
    /**
     * ProductBean comes from the category package; the response type ProductListEntity is also
     * returned by ZoneApi.findPubsRecommendCommList.
     */
    @POST("product/list")
    fun productList(@Body bean: ProductBean): Call<BaseResponse<ProductListEntity>>

    @POST("product/labelList")
    fun commodityLabelList(): Call<BaseResponse<CommodityLabelListEntity>>


    /**
     * Hot and history searches arrive in one entity from a bodyless POST.
     */
    @POST("product/searchInfo")
    fun searchInfo(): Call<BaseResponse<HotAndrHistorySearchEntity>>

    /**
     * Untyped data; the response code alone reports the outcome.
     */
    @POST("product/clearHistory")
    fun clearHistory(): Call<BaseResponse<Any>>

    @POST("product/limitCommNum")
    fun limitCommNum(@Body bean: LimitCommNumBean): Call<BaseResponse<Any>>

    @POST("product/addAtonce")
    fun addAtonce(@Body bean: AddAtonceBean): Call<BaseResponse<Any>>

    @POST("product/addUserShopComm")
    fun addUserShopComm(@Body bean: AddUserShopCommBean): Call<BaseResponse<Any>>



    /**
     * Returns CouponListEntity from the coupon package rather than a product-specific type.
     */
    @POST("product/couponAcquire")
    fun couponCommodityAcquire(@Body bean: CouponCommodityAcquireBean): Call<BaseResponse<CouponListEntity>>

    @POST("product/detail")
    fun productDetail(@Body bean: ProductDetailBean): Call<BaseResponse<ProductDetailEntity>>

    @POST("product/evaluationList")
    fun evaluationList(@Body bean: ProductDetailBean): Call<BaseResponse<ProductEvaluationEntity>>

    /**
     * Returns ShopListEntity, the same type as ShopApi.shopList.
     */
    @POST("product/merchantList")
    fun getMerchantList(@Body bean: MerchantListBean): Call<BaseResponse<ShopListEntity>>

    @POST("product/couponList")
    fun productCouponList(@Body bean: ProductDetailBean): Call<BaseResponse<ProductCouponsEntity>>
}
