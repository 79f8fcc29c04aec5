/*
 * Exposes the group-buy endpoints of ActivityApi as LiveData: a store's activities and running
 * instances, one activity's detail and its joinable instances, and two calls that create an order
 * by opening or joining a group. Both create calls return CommitOrderEntity. GroupBuyPayActivity
 * takes the orderId from a join and looks up the order detail before payment.
 */
package com.company.xiaojiuwo.ui.groupbuy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.company.xiaojiuwo.net.ActivityApi
import com.company.xiaojiuwo.net.RetrofitClient
import com.company.xiaojiuwo.ui.groupbuy.entity.request.GroupBuyActivityDetailBean
import com.company.xiaojiuwo.ui.groupbuy.entity.request.GroupBuyBean
import com.company.xiaojiuwo.ui.groupbuy.entity.request.GroupBuyCreateInstanceBean
import com.company.xiaojiuwo.ui.groupbuy.entity.request.GroupBuyInstanceBean
import com.company.xiaojiuwo.ui.groupbuy.entity.request.GroupBuyJoinInstanceBean
import com.company.xiaojiuwo.ui.groupbuy.entity.request.GroupBuyingActivityInstanceBean
import com.company.xiaojiuwo.ui.groupbuy.entity.response.GroupBuyDetailEntity
import com.company.xiaojiuwo.ui.groupbuy.entity.response.GroupBuyEntity
import com.company.xiaojiuwo.ui.groupbuy.entity.response.GroupBuyInstanceEntity
import com.company.xiaojiuwo.ui.topay.entity.response.CommitOrderEntity
import com.ralrotec.base.network.response.BaseResponse

/**
 * Keeps no state between calls. Each method gets the API through the api getter, builds a new
 * request from the given bean and returns the LiveData from RetrofitClient.request. Calls are
 * therefore independent: a screen that wants fresh data calls again and observes the new LiveData
 * instead of reusing an old one.
 */
class GroupBuyViewModel : ViewModel() {
    /** 每次取当前服务地址的接口（单例持有的实例也跟随地址变化） */
    private val api get() = RetrofitClient.create(ActivityApi::class.java)

    /** 门店进行中的拼团 */
    fun groupBuyInstance(bean: GroupBuyInstanceBean): LiveData<BaseResponse<GroupBuyInstanceEntity>> = RetrofitClient.request(api.groupBuyInstance(bean))

    /** 拼团活动 */
    fun groupBuy(bean: GroupBuyBean): LiveData<BaseResponse<GroupBuyEntity>> = RetrofitClient.request(api.groupBuy(bean))

    /** 拼团活动详情 */
    fun groupBuyActivityDetail(bean: GroupBuyActivityDetailBean): LiveData<BaseResponse<GroupBuyDetailEntity>> = RetrofitClient.request(api.groupBuyActivityDetail(bean))

    /** 活动下可参加的拼团 */
    fun groupBuyingActivityInstanceList(bean: GroupBuyingActivityInstanceBean): LiveData<BaseResponse<List<GroupBuyInstanceEntity.Instance>>> = RetrofitClient.request(api.groupBuyingActivityInstanceList(bean))

    /** 开团（团长下单） */
    fun groupBuyingCreateInstance(bean: GroupBuyCreateInstanceBean): LiveData<BaseResponse<CommitOrderEntity>> = RetrofitClient.request(api.groupBuyingCreateInstance(bean))

    /** 参团下单 */
    fun groupBuyingJoinInstance(bean: GroupBuyJoinInstanceBean): LiveData<BaseResponse<CommitOrderEntity>> = RetrofitClient.request(api.groupBuyingJoinInstance(bean))
}
