/*
 * Maps the discount card endpoints of ActivityApi to LiveData-returning methods through
 * RetrofitClient.request. The three requests are the card list, a card's rules by cardId, and an
 * order for a card by productId. The api getter fetches the service from RetrofitClient.create on
 * every call, and the view model keeps no other state.
 */
package com.company.xiaojiuwo.ui.discountscard.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.company.xiaojiuwo.net.ActivityApi
import com.company.xiaojiuwo.net.RetrofitClient
import com.company.xiaojiuwo.ui.discountscard.entity.request.DiscountsCardCommitOrderBean
import com.company.xiaojiuwo.ui.discountscard.entity.request.DiscountsCardRulesBean
import com.company.xiaojiuwo.ui.discountscard.entity.response.DiscountsCardEntity
import com.company.xiaojiuwo.ui.discountscard.entity.response.DiscountsCardOrderEntity
import com.company.xiaojiuwo.ui.discountscard.entity.response.DiscountsCardRulesEntity
import com.ralrotec.base.network.response.BaseResponse

class DiscountsCardViewModel : ViewModel() {
    /** 每次取当前服务地址的接口（单例持有的实例也跟随地址变化） */
    private val api get() = RetrofitClient.create(ActivityApi::class.java)

    /** 优惠卡列表 */
    fun getActivityInfoQueryCommList(): LiveData<BaseResponse<DiscountsCardEntity>> = RetrofitClient.request(api.getActivityInfoQueryCommList())

    /** 优惠卡规则 */
    fun getDiscountsCardRules(bean: DiscountsCardRulesBean): LiveData<BaseResponse<DiscountsCardRulesEntity>> = RetrofitClient.request(api.getDiscountsCardRules(bean))

    /** 购买优惠卡 */
    fun discountsCardCommitOrder(bean: DiscountsCardCommitOrderBean): LiveData<BaseResponse<DiscountsCardOrderEntity>> = RetrofitClient.request(api.discountsCardCommitOrder(bean))
}
