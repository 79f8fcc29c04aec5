/*
 * Order endpoints used by the order list and detail pages. Each method builds one call on a
 * freshly created OrderApi and returns the LiveData from RetrofitClient.request. Cancel, delete
 * and after-sales take only an order id and return an untyped body, so callers use just success()
 * and message(), as OrderListFragment.orderAction does.
 */
package com.company.xiaojiuwo.ui.order.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.company.xiaojiuwo.net.OrderApi
import com.company.xiaojiuwo.net.RetrofitClient
import com.company.xiaojiuwo.ui.order.entity.request.OrderIdBean
import com.company.xiaojiuwo.ui.order.entity.request.OrderListBean
import com.company.xiaojiuwo.ui.order.entity.response.OrderDetailEntity
import com.company.xiaojiuwo.ui.order.entity.response.OrderListEntity
import com.company.xiaojiuwo.ui.order.entity.response.OrderPickUpEntity
import com.company.xiaojiuwo.ui.order.entity.response.OrderTrackEntity
import com.ralrotec.base.network.response.BaseResponse

/**
 * Stores no state beyond the api getter. OrderListFragment creates one in a plain field when the
 * fragment is constructed.
 */
class OrderViewModel : ViewModel() {
    /** 每次取当前服务地址的接口（单例持有的实例也跟随地址变化） */
    private val api get() = RetrofitClient.create(OrderApi::class.java)

    /** 订单列表 */
    fun orderList(bean: OrderListBean): LiveData<BaseResponse<OrderListEntity>> = RetrofitClient.request(api.orderList(bean))

    /** 订单详情 */
    fun orderDetail(bean: OrderIdBean): LiveData<BaseResponse<OrderDetailEntity>> = RetrofitClient.request(api.orderDetail(bean))

    /** 取消订单 */
    fun cancelOrder(bean: OrderIdBean): LiveData<BaseResponse<Any>> = RetrofitClient.request(api.cancelOrder(bean))

    /** 删除订单 */
    fun deleteOrder(bean: OrderIdBean): LiveData<BaseResponse<Any>> = RetrofitClient.request(api.deleteOrder(bean))

    /** 申请售后 */
    fun commitReturn(bean: OrderIdBean): LiveData<BaseResponse<Any>> = RetrofitClient.request(api.commitReturn(bean))

    /** 取货码 */
    fun orderPickupCode(bean: OrderIdBean): LiveData<BaseResponse<OrderPickUpEntity>> = RetrofitClient.request(api.orderPickupCode(bean))

    /** 配送轨迹 */
    fun getOrderTrack(bean: OrderIdBean): LiveData<BaseResponse<OrderTrackEntity>> = RetrofitClient.request(api.getOrderTrack(bean))
}
