/*
 * Maps the coupon endpoints of ActivityApi to LiveData-returning methods through
 * RetrofitClient.request, one per request. Claiming, the claim-center list and my coupons all
 * return CouponListEntity. Both detail calls return CouponDetailEntity, one keyed by coupon code
 * and one by activity id.
 */
package com.company.xiaojiuwo.ui.coupon.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.company.xiaojiuwo.net.ActivityApi
import com.company.xiaojiuwo.net.RetrofitClient
import com.company.xiaojiuwo.ui.coupon.entity.request.CouponACquireBean
import com.company.xiaojiuwo.ui.coupon.entity.request.CouponActivityDetailBean
import com.company.xiaojiuwo.ui.coupon.entity.request.CouponDetailBean
import com.company.xiaojiuwo.ui.coupon.entity.response.CouponDetailEntity
import com.company.xiaojiuwo.ui.coupon.entity.response.CouponListEntity
import com.ralrotec.base.network.response.BaseResponse

/**
 * Keeps no state besides the api getter, so screens may create it directly and observe each
 * returned LiveData.
 */
class CouponViewModel : ViewModel() {
    /** 每次取当前服务地址的接口（单例持有的实例也跟随地址变化） */
    private val api get() = RetrofitClient.create(ActivityApi::class.java)

    /** 我的优惠券详情 */
    fun couponDetail(bean: CouponDetailBean): LiveData<BaseResponse<CouponDetailEntity>> = RetrofitClient.request(api.couponDetail(bean))

    /** 优惠券活动详情 */
    fun couponActivityDetail(bean: CouponActivityDetailBean): LiveData<BaseResponse<CouponDetailEntity>> = RetrofitClient.request(api.couponActivityDetail(bean))

    /** 领取优惠券 */
    fun couponAcquire(bean: CouponACquireBean): LiveData<BaseResponse<CouponListEntity>> = RetrofitClient.request(api.couponAcquire(bean))

    /** 领券中心列表 */
    fun couponList(): LiveData<BaseResponse<CouponListEntity>> = RetrofitClient.request(api.couponList())

    /** 我的优惠券：used "0" 未使用，"1" 已使用 */
    fun myCouponList(used: String): LiveData<BaseResponse<CouponListEntity>> = RetrofitClient.request(api.myCouponList(used))
}
