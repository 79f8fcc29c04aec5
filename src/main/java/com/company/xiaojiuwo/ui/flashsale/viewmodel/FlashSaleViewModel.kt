/*
 * Exposes three flash-sale endpoints of ActivityApi as LiveData produced by
 * RetrofitClient.request: order submission, activity detail and the activity list.
 */
package com.company.xiaojiuwo.ui.flashsale.viewmodel

import com.company.xiaojiuwo.ui.flashsale.entity.response.FlashSaleActivityDetailEntity
import com.company.xiaojiuwo.ui.flashsale.entity.response.FlashSaleListEntity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.company.xiaojiuwo.net.ActivityApi
import com.company.xiaojiuwo.net.RetrofitClient
import com.company.xiaojiuwo.ui.flashsale.entity.request.FlashSaleCommitOrderBean
import com.company.xiaojiuwo.ui.topay.entity.response.CommitOrderEntity
import com.ralrotec.base.network.response.BaseResponse

/**
 * Keeps no state. Each method asks the API for a new request on every call and passes it to
 * RetrofitClient.request, so a caller that needs fresh data simply calls again.
 */
class FlashSaleViewModel : ViewModel() {
    /** 每次取当前服务地址的接口（单例持有的实例也跟随地址变化） */
    private val api get() = RetrofitClient.create(ActivityApi::class.java)

    /** 秒杀下单 */
    fun flashSaleCommitOrder(bean: FlashSaleCommitOrderBean): LiveData<BaseResponse<CommitOrderEntity>> = RetrofitClient.request(api.flashSaleCommitOrder(bean))

    /** 秒杀活动详情 */
    fun flashSaleDetail(activityId: String): LiveData<BaseResponse<FlashSaleActivityDetailEntity>> = RetrofitClient.request(api.flashSaleDetail(activityId))

    /** 秒杀活动列表 */
    fun flashSaleList(): LiveData<BaseResponse<List<FlashSaleListEntity>>> = RetrofitClient.request(api.flashSaleList())
}
