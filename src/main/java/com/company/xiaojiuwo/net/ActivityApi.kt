/*
 * Declares the marketing activity endpoints for Retrofit. Every method is a POST on a path
 * relative to the Retrofit base URL. Each returns an unexecuted Call of BaseResponse, so nothing
 * is sent until the caller executes or enqueues it. Most methods send their bean as the body,
 * serialized by the configured converter. Methods without parameters send no body, and
 * myCouponList and flashSaleDetail put their single value in the query string.
 */
package com.company.xiaojiuwo.net

import retrofit2.http.Query
import com.company.xiaojiuwo.ui.cutprice.entity.response.CutActiveEntity
import com.company.xiaojiuwo.ui.promotesales.entity.response.PromoteSalesListEntity
import com.company.xiaojiuwo.ui.flashsale.entity.response.FlashSaleListEntity
import com.company.xiaojiuwo.ui.flashsale.entity.response.FlashSaleActivityDetailEntity
import com.company.xiaojiuwo.ui.groupbuyorder.entity.response.GroupOrderListEntity
import com.company.xiaojiuwo.common.manager.platform.wechat.entity.request.WeChatPayBean
import com.company.xiaojiuwo.ui.coupon.entity.request.CouponACquireBean
import com.company.xiaojiuwo.ui.coupon.entity.request.CouponActivityDetailBean
import com.company.xiaojiuwo.ui.coupon.entity.request.CouponDetailBean
import com.company.xiaojiuwo.ui.coupon.entity.response.CouponDetailEntity
import com.company.xiaojiuwo.ui.coupon.entity.response.CouponListEntity
import com.company.xiaojiuwo.ui.cutprice.entity.request.CutDetailBean
import com.company.xiaojiuwo.ui.cutprice.entity.request.CutForFriendBean
import com.company.xiaojiuwo.ui.cutprice.entity.request.CutJustAttentionBean
import com.company.xiaojiuwo.ui.cutprice.entity.request.CutOrderDetailBean
import com.company.xiaojiuwo.ui.cutprice.entity.request.CutPayNowBean
import com.company.xiaojiuwo.ui.cutprice.entity.response.CutDetailEntity
import com.company.xiaojiuwo.ui.cutprice.entity.response.CutOrderDetailEntity
import com.company.xiaojiuwo.ui.discountscard.entity.request.DiscountsCardCommitOrderBean
import com.company.xiaojiuwo.ui.discountscard.entity.request.DiscountsCardRulesBean
import com.company.xiaojiuwo.ui.discountscard.entity.response.DiscountsCardEntity
import com.company.xiaojiuwo.ui.discountscard.entity.response.DiscountsCardOrderEntity
import com.company.xiaojiuwo.ui.discountscard.entity.response.DiscountsCardRulesEntity
import com.company.xiaojiuwo.ui.flashsale.entity.request.FlashSaleCommitOrderBean
import com.company.xiaojiuwo.ui.groupbuy.entity.request.GroupBuyActivityDetailBean
import com.company.xiaojiuwo.ui.groupbuy.entity.request.GroupBuyBean
import com.company.xiaojiuwo.ui.groupbuy.entity.request.GroupBuyCreateInstanceBean
import com.company.xiaojiuwo.ui.groupbuy.entity.request.GroupBuyInstanceBean
import com.company.xiaojiuwo.ui.groupbuy.entity.request.GroupBuyJoinInstanceBean
import com.company.xiaojiuwo.ui.groupbuy.entity.request.GroupBuyingActivityInstanceBean
import com.company.xiaojiuwo.ui.groupbuy.entity.response.GroupBuyDetailEntity
import com.company.xiaojiuwo.ui.groupbuy.entity.response.GroupBuyEntity
import com.company.xiaojiuwo.ui.groupbuy.entity.response.GroupBuyInstanceEntity
import com.company.xiaojiuwo.ui.groupbuyorder.entity.request.GroupBuyOrderPayBean
import com.company.xiaojiuwo.ui.groupbuyorder.entity.request.GroupOrderDetailBean
import com.company.xiaojiuwo.ui.groupbuyorder.entity.response.GroupOrderDetailEntity
import com.company.xiaojiuwo.ui.promotesales.entity.request.MerchantListByTinyShopBean
import com.company.xiaojiuwo.ui.promotesales.entity.request.PromoteSalesCommitOrderBean
import com.company.xiaojiuwo.ui.promotesales.entity.response.MerchantListEntity
import com.company.xiaojiuwo.ui.topay.entity.response.CommitOrderEntity
import com.ralrotec.base.network.response.BaseResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** 营销活动接口：优惠券、秒杀、促销、拼团、砍价、优惠卡 */
interface ActivityApi {
    /**
     * Returns the same CouponDetailEntity type as couponActivityDetail.
     */
    @POST("coupon/detail")
    fun couponDetail(@Body bean: CouponDetailBean): Call<BaseResponse<CouponDetailEntity>>

    @POST("coupon/activityDetail")
    fun couponActivityDetail(@Body bean: CouponActivityDetailBean): Call<BaseResponse<CouponDetailEntity>>

    /**
     * Replies with a CouponListEntity, the same type as the coupon list calls.
     */
    @POST("coupon/acquire")
    fun couponAcquire(@Body bean: CouponACquireBean): Call<BaseResponse<CouponListEntity>>

    /**
     * Shares CommitOrderEntity with the promote commit, the group-buy create and join calls, and
     * justAttention.
     */
    @POST("flashsale/commit")
    fun flashSaleCommitOrder(@Body bean: FlashSaleCommitOrderBean): Call<BaseResponse<CommitOrderEntity>>

    @POST("promote/shops")
    fun getMerchantListByTinyShop(@Body bean: MerchantListByTinyShopBean): Call<BaseResponse<MerchantListEntity>>

    @POST("promote/commit")
    fun promoteSalesCommitOrder(@Body bean: PromoteSalesCommitOrderBean): Call<BaseResponse<CommitOrderEntity>>

    /**
     * Returns GroupBuyInstanceEntity, whose nested Instance type is the element type of
     * groupBuyingActivityInstanceList.
     */
    @POST("groupbuy/instances")
    fun groupBuyInstance(@Body bean: GroupBuyInstanceBean): Call<BaseResponse<GroupBuyInstanceEntity>>

    @POST("groupbuy/list")
    fun groupBuy(@Body bean: GroupBuyBean): Call<BaseResponse<GroupBuyEntity>>

    @POST("groupbuy/detail")
    fun groupBuyActivityDetail(@Body bean: GroupBuyActivityDetailBean): Call<BaseResponse<GroupBuyDetailEntity>>

    /**
     * The data is a bare list of instances, not a wrapper entity.
     */
    @POST("groupbuy/activityInstances")
    fun groupBuyingActivityInstanceList(@Body bean: GroupBuyingActivityInstanceBean): Call<BaseResponse<List<GroupBuyInstanceEntity.Instance>>>

    /**
     * Create and join both return CommitOrderEntity, so the same order handling can follow either.
     */
    @POST("groupbuy/create")
    fun groupBuyingCreateInstance(@Body bean: GroupBuyCreateInstanceBean): Call<BaseResponse<CommitOrderEntity>>

    @POST("groupbuy/join")
    fun groupBuyingJoinInstance(@Body bean: GroupBuyJoinInstanceBean): Call<BaseResponse<CommitOrderEntity>>

    /**
     * The WeChatPayBean in data carries the PayReq fields that WeChatManager.startWeChatPay sends.
     */
    @POST("grouporder/pay")
    fun groupBuyingUnifiedOrder(@Body bean: GroupBuyOrderPayBean): Call<BaseResponse<WeChatPayBean>>

    /**
     * Takes the same request bean as the WeChat payment, but data is Any, so only success and
     * message are usable.
     */
    @POST("grouporder/balancePay")
    fun groupBuyingUnifiedOrderBalancePay(@Body bean: GroupBuyOrderPayBean): Call<BaseResponse<Any>>

    @POST("grouporder/detail")
    fun groupBuyingOrderDetail(@Body bean: GroupOrderDetailBean): Call<BaseResponse<GroupOrderDetailEntity>>

    @POST("cut/detail")
    fun cutDetailInfo(@Body bean: CutDetailBean): Call<BaseResponse<CutDetailEntity>>

    @POST("cut/orderDetail")
    fun cutOrderDetail(@Body bean: CutOrderDetailBean): Call<BaseResponse<CutOrderDetailEntity>>

    /**
     * data is Any; callers can rely only on success and message.
     */
    @POST("cut/payNow")
    fun cutPayNow(@Body bean: CutPayNowBean): Call<BaseResponse<Any>>

    /**
     * Unlike the other cut calls, returns a CommitOrderEntity.
     */
    @POST("cut/attention")
    fun justAttention(@Body bean: CutJustAttentionBean): Call<BaseResponse<CommitOrderEntity>>

    /**
     * Like cutPayNow, its data is Any.
     */
    @POST("cut/help")
    fun cutPriceForFriend(@Body bean: CutForFriendBean): Call<BaseResponse<Any>>

    /**
     * Sends no body, although it is a POST.
     */
    @POST("card/list")
    fun getActivityInfoQueryCommList(): Call<BaseResponse<DiscountsCardEntity>>

    @POST("card/rules")
    fun getDiscountsCardRules(@Body bean: DiscountsCardRulesBean): Call<BaseResponse<DiscountsCardRulesEntity>>

    /**
     * Returns a DiscountsCardOrderEntity instead of the CommitOrderEntity used by the other commit
     * calls.
     */
    @POST("card/commit")
    fun discountsCardCommitOrder(@Body bean: DiscountsCardCommitOrderBean): Call<BaseResponse<DiscountsCardOrderEntity>>

    /**
     * POST with no body; the orders come back inside GroupOrderListEntity.
     */
    @POST("grouporder/list")
    fun groupBuyingOrderList(): Call<BaseResponse<GroupOrderListEntity>>

    @POST("coupon/list")
    fun couponList(): Call<BaseResponse<CouponListEntity>>

    /**
     * used goes into the URL query even though the method is a POST.
     */
    @POST("coupon/mine")
    fun myCouponList(@Query("used") used: String): Call<BaseResponse<CouponListEntity>>

    /**
     * activityId is sent as a query parameter, not in a body.
     */
    @POST("flashsale/detail")
    fun flashSaleDetail(@Query("activityId") activityId: String): Call<BaseResponse<FlashSaleActivityDetailEntity>>

    /**
     * data is a bare list, unlike the wrapper entities returned by promoteSalesList and
     * cutActiveList.
     */
    @POST("flashsale/list")
    fun flashSaleList(): Call<BaseResponse<List<FlashSaleListEntity>>>

    @POST("promote/list")
    fun promoteSalesList(): Call<BaseResponse<PromoteSalesListEntity>>

    /**
     * Takes no parameters; the response data is a CutActiveEntity.
     */
    @POST("cut/list")
    fun cutActiveList(): Call<BaseResponse<CutActiveEntity>>
}
