/*
 * Gives the checkout and payment screens one LiveData per server call. Each method builds a call
 * on PayApi from the caller's request bean, passes it to RetrofitClient.request and returns the
 * result. The class keeps no state of its own, and the api getter runs RetrofitClient.create on
 * every access, so each call gets a newly created PayApi. Paying an order by WeChat, by mixed
 * payment or by balance all take the same OrderPayBean. The WeChat and mixed routes both return
 * WeChatPayBean parameters, while the zero-price route takes its own bean. Every result is wrapped
 * in BaseResponse.
 */
package com.company.xiaojiuwo.ui.topay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.company.xiaojiuwo.net.PayApi
import com.company.xiaojiuwo.net.RetrofitClient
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

/**
 * Nothing is cached between calls, so two calls made one after the other run as two independent
 * requests, each with its own LiveData that the caller observes separately. Nothing here makes
 * commitOrder run before any of the payment calls.
 */
class PayViewModel : ViewModel() {
    /** 每次取当前服务地址的接口（单例持有的实例也跟随地址变化） */
    private val api get() = RetrofitClient.create(PayApi::class.java)

    /** 到店自提减免 */
    fun getSelfGetDiscounts(): LiveData<BaseResponse<DiscountsSelfGetEntity>> = RetrofitClient.request(api.getSelfGetDiscounts())

    /** 地址到门店的距离与附近门店 */
    fun shopNearbyList(bean: ShopDistanceBean): LiveData<BaseResponse<ShopDistanceEntity>> = RetrofitClient.request(api.shopNearbyList(bean))

    /** 配送规则 */
    fun getSendInfo(bean: SendInfoBean): LiveData<BaseResponse<SendInfoEntity>> = RetrofitClient.request(api.getSendInfo(bean))

    /** 结算信息 */
    fun settlementInfo(bean: SettlementInfoBean): LiveData<BaseResponse<NewShopCarListEntity>> = RetrofitClient.request(api.settlementInfo(bean))

    /** 可用优惠券 */
    fun ifHasCoupon(bean: IfHasCouponBean): LiveData<BaseResponse<IfHasCouponEntity>> = RetrofitClient.request(api.ifHasCoupon(bean))

    /** 可预约配送时间 */
    fun getAppointmentTime(): LiveData<BaseResponse<AppointmentTimeEntity>> = RetrofitClient.request(api.getAppointmentTime())

    /** 提交订单 */
    fun commitOrder(bean: CommitOrderBean): LiveData<BaseResponse<CommitOrderEntity>> = RetrofitClient.request(api.commitOrder(bean))

    /** 余额支付验证码 */
    fun balancePayCode(): LiveData<BaseResponse<Any>> = RetrofitClient.request(api.balancePayCode())

    /** 微信支付参数 */
    fun orderWeChatPay(bean: OrderPayBean): LiveData<BaseResponse<WeChatPayBean>> = RetrofitClient.request(api.orderWeChatPay(bean))

    /** 混合支付（余额 + 微信） */
    fun orderMixedPay(bean: OrderPayBean): LiveData<BaseResponse<WeChatPayBean>> = RetrofitClient.request(api.orderMixedPay(bean))

    /** 余额支付 */
    fun orderBalancePay(bean: OrderPayBean): LiveData<BaseResponse<Any>> = RetrofitClient.request(api.orderBalancePay(bean))

    /** 零元支付 */
    fun orderPayPriceZero(bean: OrderPayPriceZeroBean): LiveData<BaseResponse<Any>> = RetrofitClient.request(api.orderPayPriceZero(bean))

    /** 下单赠送的优惠券 */
    fun getOrderCoupon(orderId: String): LiveData<BaseResponse<OrderCouponGiveEntity>> = RetrofitClient.request(api.getOrderCoupon(orderId))
}
