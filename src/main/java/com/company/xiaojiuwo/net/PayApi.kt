/*
 * Declares the Retrofit endpoints used from settlement through payment: self-pickup discounts,
 * nearby shops, delivery info, settlement, coupons, appointment times, order commit and several
 * payment modes. The WeChat and mixed payment calls return a WeChatPayBean in data, whereas
 * balance and zero-price payment return untyped data. Order commit sits under the order/ path
 * although it is declared here.
 */
package com.company.xiaojiuwo.net

import com.company.xiaojiuwo.common.manager.platform.wechat.entity.request.WeChatPayBean
import com.company.xiaojiuwo.ui.shoppingcar.entity.response.NewShopCarListEntity
import com.company.xiaojiuwo.ui.topay.entity.request.CommitOrderBean
import com.company.xiaojiuwo.ui.topay.entity.request.IfHasCouponBean
import com.company.xiaojiuwo.ui.topay.entity.request.OrderPayBean
import com.company.xiaojiuwo.ui.topay.entity.request.OrderPayPriceZeroBean
import com.company.xiaojiuwo.ui.topay.entity.request.SendInfoBean
import com.company.xiaojiuwo.ui.topay.entity.request.SettlementInfoBean
import com.company.xiaojiuwo.ui.topay.entity.request.ShopDistanceBean
import com.company.xiaojiuwo.ui.topay.entity.response.AppointmentTimeEntity
import com.company.xiaojiuwo.ui.topay.entity.response.CommitOrderEntity
import com.company.xiaojiuwo.ui.topay.entity.response.DiscountsSelfGetEntity
import com.company.xiaojiuwo.ui.topay.entity.response.IfHasCouponEntity
import com.company.xiaojiuwo.ui.topay.entity.response.OrderCouponGiveEntity
import com.company.xiaojiuwo.ui.topay.entity.response.SendInfoEntity
import com.company.xiaojiuwo.ui.topay.entity.response.ShopDistanceEntity
import com.ralrotec.base.network.response.BaseResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/** 结算、下单与支付接口 */
interface PayApi {
    @POST("pay/selfGetDiscounts")
    fun getSelfGetDiscounts(): Call<BaseResponse<DiscountsSelfGetEntity>>

    @POST("pay/shopNearby")
    fun shopNearbyList(@Body bean: ShopDistanceBean): Call<BaseResponse<ShopDistanceEntity>>

    @POST("pay/sendInfo")
    fun getSendInfo(@Body bean: SendInfoBean): Call<BaseResponse<SendInfoEntity>>

    /**
     * Settlement returns NewShopCarListEntity, the same type ShoppingCarApi.shoppingCarList
     * returns.
     */
    @POST("pay/settlement")
    fun settlementInfo(@Body bean: SettlementInfoBean): Call<BaseResponse<NewShopCarListEntity>>

    @POST("pay/coupons")
    fun ifHasCoupon(@Body bean: IfHasCouponBean): Call<BaseResponse<IfHasCouponEntity>>

    @POST("pay/appointmentTime")
    fun getAppointmentTime(): Call<BaseResponse<AppointmentTimeEntity>>

    @POST("order/commit")
    fun commitOrder(@Body bean: CommitOrderBean): Call<BaseResponse<CommitOrderEntity>>

    /**
     * No bean, so nothing is sent but the URL and the userId header.
     */
    @POST("pay/balanceCode")
    fun balancePayCode(): Call<BaseResponse<Any>>

    /**
     * Shares OrderPayBean with orderMixedPay and orderBalancePay; only the path selects the
     * payment mode.
     */
    @POST("pay/wechat")
    fun orderWeChatPay(@Body bean: OrderPayBean): Call<BaseResponse<WeChatPayBean>>

    @POST("pay/mixed")
    fun orderMixedPay(@Body bean: OrderPayBean): Call<BaseResponse<WeChatPayBean>>

    @POST("pay/balance")
    fun orderBalancePay(@Body bean: OrderPayBean): Call<BaseResponse<Any>>

    /**
     * Has its own bean type, OrderPayPriceZeroBean, rather than OrderPayBean.
     */
    @POST("pay/zero")
    fun orderPayPriceZero(@Body bean: OrderPayPriceZeroBean): Call<BaseResponse<Any>>

    /**
     * orderId is sent as a URL query parameter on a bodyless POST.
     */
    @POST("pay/orderCoupon")
    fun getOrderCoupon(@Query("orderId") orderId: String): Call<BaseResponse<OrderCouponGiveEntity>>
}
