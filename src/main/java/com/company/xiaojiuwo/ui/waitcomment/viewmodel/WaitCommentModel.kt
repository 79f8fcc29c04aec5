/*
 * Review calls: isEvaluate reads an order's review state and addCommentInfo posts a review. Each
 * builds an OrderApi call through RetrofitClient.request, creating the API on every access.
 */
package com.company.xiaojiuwo.ui.waitcomment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.company.xiaojiuwo.net.OrderApi
import com.company.xiaojiuwo.net.RetrofitClient
import com.company.xiaojiuwo.ui.waitcomment.entity.request.AddCommentBean
import com.company.xiaojiuwo.ui.waitcomment.entity.response.EvaluateInfoEntity
import com.ralrotec.base.network.response.BaseResponse

/**
 * EvaluateInfoEntity has merchantId, merchantName, deliveryType, merchantGrade and logisticsGrade
 * under the same names as AddCommentBean.
 */
class WaitCommentModel : ViewModel() {
    /** 每次取当前服务地址的接口（单例持有的实例也跟随地址变化） */
    private val api get() = RetrofitClient.create(OrderApi::class.java)

    /** 订单评价信息 */
    fun isEvaluate(orderId: String): LiveData<BaseResponse<EvaluateInfoEntity>> = RetrofitClient.request(api.isEvaluate(orderId))

    /** 发表评价 */
    fun addCommentInfo(bean: AddCommentBean): LiveData<BaseResponse<Any>> = RetrofitClient.request(api.addCommentInfo(bean))
}
