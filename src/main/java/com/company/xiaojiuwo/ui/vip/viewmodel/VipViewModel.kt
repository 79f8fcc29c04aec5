/*
 * Gives the member screens one LiveData per server call, each built on VipApi and handed to
 * RetrofitClient.request; the api getter runs RetrofitClient.create on every access, and no state
 * is kept between calls. The five calls for card info, the birthday coupon and member coupons
 * return BaseResponseEntity. Buying the card and the rights, activity and opening-gift calls
 * return BaseResponse, so callers deal with two response types. A birthday check only reports
 * birthdayCoupon, and claiming it is a separate acquire call. The opening-gift summary and list
 * sit beside the acquire call, which takes the chosen activityId inside a PaySuccessAcquireBean.
 */
package com.company.xiaojiuwo.ui.vip.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.company.xiaojiuwo.common.manager.platform.wechat.entity.request.WeChatPayBean
import com.company.xiaojiuwo.net.RetrofitClient
import com.company.xiaojiuwo.net.VipApi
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
import com.ralrotec.base.network.response.BaseResponseEntity

/**
 * Buying a card returns WeChatPayBean, the same payment-parameter type that PayViewModel's WeChat
 * routes return. The rights list comes back as a MutableList of VipRightEntity, the entry type
 * that VipInterestActivity pages through.
 */
class VipViewModel : ViewModel() {
    /** 每次取当前服务地址的接口（单例持有的实例也跟随地址变化） */
    private val api get() = RetrofitClient.create(VipApi::class.java)

    /** 会员卡信息（年卡 "0" / 月卡 "1"） */
    fun getVipInfo(vipInfoBean: VipInfoBean): LiveData<BaseResponseEntity<VipInfoEntity>> = RetrofitClient.request(api.getVipInfo(vipInfoBean))

    /** 生日特权查询 */
    fun vipBirthdayCouponCheck(bean: VipBirthdayCouponCheckBean): LiveData<BaseResponseEntity<VipBirthdayCouponCheckEntity>> =
        RetrofitClient.request(api.vipBirthdayCouponCheck(bean))

    /** 领取生日特权 */
    fun vipBirthdayCouponAcquire(bean: VipBirthdayCouponAcquireBean): LiveData<BaseResponseEntity<Any>> =
        RetrofitClient.request(api.vipBirthdayCouponAcquire(bean))

    /** 可领取的会员优惠券 */
    fun vipCouponCheck(): LiveData<BaseResponseEntity<List<VipCouponEntity>>> = RetrofitClient.request(api.vipCouponCheck())

    /** 领取会员优惠券 */
    fun vipCouponAcquire(bean: VipCouponAcquireBean): LiveData<BaseResponseEntity<Any>> = RetrofitClient.request(api.vipCouponAcquire(bean))

    /** 购买会员卡：下单并取得微信支付参数 */
    fun vipPay(bean: VipPayBean): LiveData<BaseResponse<WeChatPayBean>> = RetrofitClient.request(api.vipPay(bean))

    /** 会员权益 */
    fun getVipRightList(bean: VipRightBean): LiveData<BaseResponse<MutableList<VipRightEntity>>> = RetrofitClient.request(api.getVipRightList(bean))

    /** 会员活动 */
    fun getVipActivityList(bean: VipActivityBean): LiveData<BaseResponse<List<VipActivityEntity>>> =
        RetrofitClient.request(api.getVipActivityList(bean))

    /** 可领取的开卡礼数量 */
    fun getVipPaySuccessSummary(): LiveData<BaseResponse<VipPaySuccessSummaryEntity>> = RetrofitClient.request(api.getVipPaySuccessSummary())

    /** 开卡礼活动列表 */
    fun getVipPaySuccessActivityList(): LiveData<BaseResponse<List<VipPaySuccessActivityEntity>>> =
        RetrofitClient.request(api.getVipPaySuccessActivityList())

    /** 领取开卡礼 */
    fun vipPaySuccessAcquire(bean: PaySuccessAcquireBean): LiveData<BaseResponse<Any>> = RetrofitClient.request(api.vipPaySuccessAcquire(bean))
}
