/*
 * Declares the Retrofit endpoints for choosing a shop: whether a city is served, the city list and
 * the shop list; each returns an unstarted Call for RetrofitClient.request.
 */
package com.company.xiaojiuwo.net

import com.company.xiaojiuwo.ui.selectshop.entity.request.IsCityOpenBean
import com.company.xiaojiuwo.ui.selectshop.entity.request.ShopListBean
import com.company.xiaojiuwo.ui.selectshop.entity.response.CityListEntity
import com.company.xiaojiuwo.ui.selectshop.entity.response.IsYourCityOpenEntity
import com.company.xiaojiuwo.ui.selectshop.entity.response.ShopListEntity
import com.ralrotec.base.network.response.BaseResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** 选择门店：城市、门店 */
interface ShopApi {
    @POST("shop/cityOpen")
    fun isCityOpen(@Body bean: IsCityOpenBean): Call<BaseResponse<IsYourCityOpenEntity>>

    /**
     * Takes no bean, so the POST has no body.
     */
    @POST("shop/cities")
    fun shopCity(): Call<BaseResponse<CityListEntity>>

    @POST("shop/list")
    fun shopList(@Body bean: ShopListBean): Call<BaseResponse<ShopListEntity>>
}
