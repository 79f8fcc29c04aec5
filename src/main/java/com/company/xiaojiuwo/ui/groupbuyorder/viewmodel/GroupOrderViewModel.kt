/*
 * Exposes the group-buy order endpoints of ActivityApi as LiveData: WeChat pay parameters, balance
 * payment, order detail and the order list. Both pay calls take GroupBuyOrderPayBean.
 * GroupBuyPayActivity reads the order amount from the detail call, and GroupBuyPayResultActivity
 * reads the group state from it.
 */
package com.company.xiaojiuwo.ui.groupbuyorder.viewmodel

import com.company.xiaojiuwo.ui.groupbuyorder.entity.response.GroupOrderListEntity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.company.xiaojiuwo.net.ActivityApi
import com.company.xiaojiuwo.net.RetrofitClient
import com.company.xiaojiuwo.common.manager.platform.wechat.entity.request.WeChatPayBean
import com.company.xiaojiuwo.ui.groupbuyorder.entity.request.GroupBuyOrderPayBean
import com.company.xiaojiuwo.ui.groupbuyorder.entity.request.GroupOrderDetailBean
import com.company.xiaojiuwo.ui.groupbuyorder.entity.response.GroupOrderDetailEntity
import com.ralrotec.base.network.response.BaseResponse

/**
 * Keeps no state. Each method asks ActivityApi for a new request and returns the LiveData from
 * RetrofitClient.request, so observing again means calling again.
 */
class GroupOrderViewModel : ViewModel() {
    /** 每次取当前服务地址的接口（单例持有的实例也跟随地址变化） */
    private val api get() = RetrofitClient.create(ActivityApi::class.java)

    /** 团购订单微信支付参数 */
    fun groupBuyingUnifiedOrder(bean: GroupBuyOrderPayBean): LiveData<BaseResponse<WeChatPayBean>> = RetrofitClient.request(api.groupBuyingUnifiedOrder(bean))

    /** 团购订单余额支付 */
    fun groupBuyingUnifiedOrderBalancePay(bean: GroupBuyOrderPayBean): LiveData<BaseResponse<Any>> = RetrofitClient.request(api.groupBuyingUnifiedOrderBalancePay(bean))

    /** 团购订单详情 */
    fun groupBuyingOrderDetail(bean: GroupOrderDetailBean): LiveData<BaseResponse<GroupOrderDetailEntity>> = RetrofitClient.request(api.groupBuyingOrderDetail(bean))

    /** 拼团订单列表 */
    fun groupBuyingOrderList(): LiveData<BaseResponse<GroupOrderListEntity>> = RetrofitClient.request(api.groupBuyingOrderList())
}
