/*
 * Wraps the gift card endpoints. Each method builds one call on a freshly created GiftCardApi from
 * its request bean and returns the LiveData from RetrofitClient.request. Nothing is stored between
 * calls. The list screen calls giftCardList on every resume, while the other methods carry ids or
 * coordinates in their beans.
 */
package com.company.xiaojiuwo.ui.mygiftcard.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.company.xiaojiuwo.net.GiftCardApi
import com.company.xiaojiuwo.net.RetrofitClient
import com.company.xiaojiuwo.ui.mygiftcard.entity.request.MyGiftCardBlessingBean
import com.company.xiaojiuwo.ui.mygiftcard.entity.request.MyGiftCardCheckCodeBean
import com.company.xiaojiuwo.ui.mygiftcard.entity.request.MyGiftCardCodeBean
import com.company.xiaojiuwo.ui.mygiftcard.entity.request.MyGiftCardDetailBean
import com.company.xiaojiuwo.ui.mygiftcard.entity.request.MyGiftCardListBean
import com.company.xiaojiuwo.ui.mygiftcard.entity.response.MyGiftCodeDetailEntity
import com.company.xiaojiuwo.ui.mygiftcard.entity.response.MyGiftDetailNewEntity
import com.company.xiaojiuwo.ui.mygiftcard.entity.response.MyGiftEntity
import com.ralrotec.base.network.response.BaseResponse

/**
 * Has no fields besides the api getter, so instances are interchangeable and can be created per
 * screen, as MyGiftCardListActivity does lazily.
 */
class MyGiftCardViewModel : ViewModel() {
    /** 每次取当前服务地址的接口（单例持有的实例也跟随地址变化） */
    private val api get() = RetrofitClient.create(GiftCardApi::class.java)

    /** 我的礼品卡（礼品卡列表页） */
    fun giftCardList(bean: MyGiftCardListBean): LiveData<BaseResponse<MyGiftEntity>> = RetrofitClient.request(api.giftCardList(bean))

    /** 礼品卡详情 */
    fun giftCardDetail(bean: MyGiftCardDetailBean): LiveData<BaseResponse<MyGiftDetailNewEntity>> = RetrofitClient.request(api.giftCardDetail(bean))

    /** 生成提货码 */
    fun isCreateCode(bean: MyGiftCardCheckCodeBean): LiveData<BaseResponse<Any>> = RetrofitClient.request(api.isCreateCode(bean))

    /** 保存转赠赠言 */
    fun createBlessing(bean: MyGiftCardBlessingBean): LiveData<BaseResponse<Any>> = RetrofitClient.request(api.createBlessing(bean))

    /** 可提货门店 */
    fun shopGiftCardList(bean: MyGiftCardCodeBean): LiveData<BaseResponse<MyGiftCodeDetailEntity>> = RetrofitClient.request(api.shopGiftCardList(bean))
}
