/*
 * Declares the Retrofit endpoints for the membership card: card info, birthday and member coupons,
 * card purchase, rights, activities and the gifts offered after paying. The purchase call returns
 * the same WeChatPayBean as PayApi's WeChat payments, and several list calls map data straight to
 * a List rather than a wrapper entity. Calls without a bean send a bodyless POST identified only
 * by the userId header.
 */
package com.company.xiaojiuwo.net

import com.company.xiaojiuwo.common.manager.platform.wechat.entity.request.WeChatPayBean
import com.company.xiaojiuwo.ui.vip.entity.request.PaySuccessAcquireBean
import com.company.xiaojiuwo.ui.vip.entity.request.VipActivityBean
import com.company.xiaojiuwo.ui.vip.entity.request.VipBirthdayCouponAcquireBean
import com.company.xiaojiuwo.ui.vip.entity.request.VipBirthdayCouponCheckBean
import com.company.xiaojiuwo.ui.vip.entity.request.VipCouponAcquireBean
import com.company.xiaojiuwo.ui.vip.entity.request.VipInfoBean
import com.company.xiaojiuwo.ui.vip.entity.request.VipPayBean
import com.company.xiaojiuwo.ui.vip.entity.request.VipRightBean
import com.company.xiaojiuwo.ui.vip.entity.response.VipActivityEntity
import com.company.xiaojiuwo.ui.vip.entity.response.VipBirthdayCouponCheckEntity
import com.company.xiaojiuwo.ui.vip.entity.response.VipCouponEntity
import com.company.xiaojiuwo.ui.vip.entity.response.VipInfoEntity
import com.company.xiaojiuwo.ui.vip.entity.response.VipPaySuccessActivityEntity
import com.company.xiaojiuwo.ui.vip.entity.response.VipPaySuccessSummaryEntity
import com.company.xiaojiuwo.ui.vip.entity.response.VipRightEntity
import com.ralrotec.base.network.response.BaseResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** 会员卡：信息、购买、权益、优惠券、开卡礼 */
interface VipApi {
    @POST("vip/info")
    fun getVipInfo(@Body bean: VipInfoBean): Call<BaseResponse<VipInfoEntity>>

    /**
     * Birthday coupons have separate check and acquire calls, each with its own bean.
     */
    @POST("vip/birthdayCouponCheck")
    fun vipBirthdayCouponCheck(@Body bean: VipBirthdayCouponCheckBean): Call<BaseResponse<VipBirthdayCouponCheckEntity>>

    @POST("vip/birthdayCouponAcquire")
    fun vipBirthdayCouponAcquire(@Body bean: VipBirthdayCouponAcquireBean): Call<BaseResponse<Any>>

    /**
     * Bodyless POST whose data is a JSON array of VipCouponEntity.
     */
    @POST("vip/couponCheck")
    fun vipCouponCheck(): Call<BaseResponse<List<VipCouponEntity>>>

    @POST("vip/couponAcquire")
    fun vipCouponAcquire(@Body bean: VipCouponAcquireBean): Call<BaseResponse<Any>>

    @POST("vip/pay")
    fun vipPay(@Body bean: VipPayBean): Call<BaseResponse<WeChatPayBean>>

    /**
     * Only this call declares a MutableList, so callers may change the returned rights list in
     * place; the other list calls use read-only List.
     */
    @POST("vip/rights")
    fun getVipRightList(@Body bean: VipRightBean): Call<BaseResponse<MutableList<VipRightEntity>>>

    @POST("vip/activities")
    fun getVipActivityList(@Body bean: VipActivityBean): Call<BaseResponse<List<VipActivityEntity>>>

    /**
     * Summary and activity list after payment are two separate bodyless calls; claiming goes
     * through vipPaySuccessAcquire.
     */
    @POST("vip/paySuccessSummary")
    fun getVipPaySuccessSummary(): Call<BaseResponse<VipPaySuccessSummaryEntity>>

    @POST("vip/paySuccessActivities")
    fun getVipPaySuccessActivityList(): Call<BaseResponse<List<VipPaySuccessActivityEntity>>>

    @POST("vip/paySuccessAcquire")
    fun vipPaySuccessAcquire(@Body bean: PaySuccessAcquireBean): Call<BaseResponse<Any>>
}
