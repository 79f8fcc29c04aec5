/*
 * Wraps the invite-earnings InviteApi calls as LiveData through RetrofitClient.request. It holds
 * no state, so each call is an independent request.
 */
package com.company.xiaojiuwo.ui.invitegetmoney.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.company.xiaojiuwo.net.InviteApi
import com.company.xiaojiuwo.net.RetrofitClient
import com.company.xiaojiuwo.ui.invitegetmoney.entity.request.FinishListBean
import com.company.xiaojiuwo.ui.invitegetmoney.entity.request.OrderActivityRecordListBean
import com.company.xiaojiuwo.ui.invitegetmoney.entity.response.FinishListEntity
import com.company.xiaojiuwo.ui.invitegetmoney.entity.response.OrderActivityRecordListEntity
import com.ralrotec.base.network.response.BaseResponse

/**
 * Each method reads the api getter once, so every call builds its interface from
 * RetrofitClient.create.
 */
class InviteGetMoneyViewModel : ViewModel() {
    /** 每次取当前服务地址的接口（单例持有的实例也跟随地址变化） */
    private val api get() = RetrofitClient.create(InviteApi::class.java)

    /** 我邀请的好友 */
    fun getOrderActivityRecordList(bean: OrderActivityRecordListBean): LiveData<BaseResponse<OrderActivityRecordListEntity>> =
        RetrofitClient.request(api.getOrderActivityRecordList(bean))

    /** 获得奖励的推荐人 */
    fun getFinishList(bean: FinishListBean): LiveData<BaseResponse<FinishListEntity>> = RetrofitClient.request(api.getFinishList(bean))
}
