/*
 * Thin network layer for the promotion screens: each method builds a request through the
 * ActivityApi interface and hands it to RetrofitClient.request, which returns a LiveData of
 * BaseResponse. The caller observes that LiveData to get the result. Nothing is cached, so every
 * call starts a new request and returns a new LiveData.
 */
package com.company.xiaojiuwo.ui.promotesales.viewmodel

import com.company.xiaojiuwo.ui.promotesales.entity.response.PromoteSalesListEntity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.company.xiaojiuwo.net.ActivityApi
import com.company.xiaojiuwo.net.RetrofitClient
import com.company.xiaojiuwo.ui.promotesales.entity.request.MerchantListByTinyShopBean
import com.company.xiaojiuwo.ui.promotesales.entity.request.PromoteSalesCommitOrderBean
import com.company.xiaojiuwo.ui.promotesales.entity.response.MerchantListEntity
import com.company.xiaojiuwo.ui.topay.entity.response.CommitOrderEntity
import com.ralrotec.base.network.response.BaseResponse

/**
 * Holds no state between calls. The pickup-shop, order and list requests are independent, so they
 * can be made in any order.
 */
class PromoteSalesViewModel : ViewModel() {
    /** 每次取当前服务地址的接口（单例持有的实例也跟随地址变化） */
    private val api get() = RetrofitClient.create(ActivityApi::class.java)

    /** 可自提门店 */
    fun getMerchantListByTinyShop(bean: MerchantListByTinyShopBean): LiveData<BaseResponse<MerchantListEntity>> = RetrofitClient.request(api.getMerchantListByTinyShop(bean))

    /** 促销下单 */
    fun promoteSalesCommitOrder(bean: PromoteSalesCommitOrderBean): LiveData<BaseResponse<CommitOrderEntity>> = RetrofitClient.request(api.promoteSalesCommitOrder(bean))

    /** 促销商品列表 */
    fun promoteSalesList(): LiveData<BaseResponse<PromoteSalesListEntity>> = RetrofitClient.request(api.promoteSalesList())
}
