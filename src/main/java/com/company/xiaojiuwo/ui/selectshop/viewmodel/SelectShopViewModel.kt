/*
 * Network calls for shop selection. Each method wraps a ShopApi request in RetrofitClient.request
 * and returns LiveData for the caller to observe. The usual flow is to ask whether a city is open,
 * list the open cities, and then fetch that city's shops. The view model keeps no state, so each
 * call is a new request.
 */
package com.company.xiaojiuwo.ui.selectshop.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.company.xiaojiuwo.net.RetrofitClient
import com.company.xiaojiuwo.net.ShopApi
import com.company.xiaojiuwo.ui.selectshop.entity.request.IsCityOpenBean
import com.company.xiaojiuwo.ui.selectshop.entity.request.ShopListBean
import com.company.xiaojiuwo.ui.selectshop.entity.response.CityListEntity
import com.company.xiaojiuwo.ui.selectshop.entity.response.IsYourCityOpenEntity
import com.company.xiaojiuwo.ui.selectshop.entity.response.ShopListEntity
import com.ralrotec.base.network.response.BaseResponse

/**
 * An empty cityId in the isCityOpen result means the city is not open. A non-empty value is the id
 * to use for later shop queries.
 */
class SelectShopViewModel : ViewModel() {
    /** 每次取当前服务地址的接口（单例持有的实例也跟随地址变化） */
    private val api get() = RetrofitClient.create(ShopApi::class.java)

    /** 城市是否开通 */
    fun isCityOpen(bean: IsCityOpenBean): LiveData<BaseResponse<IsYourCityOpenEntity>> = RetrofitClient.request(api.isCityOpen(bean))

    /** 已开通的城市 */
    fun shopCity(): LiveData<BaseResponse<CityListEntity>> = RetrofitClient.request(api.shopCity())

    /** 城市的门店 */
    fun shopList(bean: ShopListBean): LiveData<BaseResponse<ShopListEntity>> = RetrofitClient.request(api.shopList(bean))
}
