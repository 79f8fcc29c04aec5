/*
 * Declares the Retrofit endpoints for the shopping cart: item count, add, list, edit, delete and
 * selection; each POSTs its bean as JSON, or nothing for the list, and returns an unstarted Call.
 */
package com.company.xiaojiuwo.net

import com.company.xiaojiuwo.ui.shoppingcar.entity.request.AddShoppingCarBean
import com.company.xiaojiuwo.ui.shoppingcar.entity.request.ShoppingCarCountBean
import com.company.xiaojiuwo.ui.shoppingcar.entity.request.ShoppingCarEditBean
import com.company.xiaojiuwo.ui.shoppingcar.entity.request.ShoppingCarIdBean
import com.company.xiaojiuwo.ui.shoppingcar.entity.response.NewShopCarListEntity
import com.ralrotec.base.network.response.BaseResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** 购物车接口 */
interface ShoppingCarApi {
    /**
     * The total count arrives as a String in data, not a number.
     */
    @POST("cart/count")
    fun getShoppingCarTotalCount(@Body bean: ShoppingCarCountBean): Call<BaseResponse<String>>

    @POST("cart/add")
    fun addToShoppingCar(@Body bean: AddShoppingCarBean): Call<BaseResponse<Any>>

    @POST("cart/list")
    fun shoppingCarList(): Call<BaseResponse<NewShopCarListEntity>>

    @POST("cart/edit")
    fun shoppingCarEdit(@Body bean: ShoppingCarEditBean): Call<BaseResponse<Any>>

    /**
     * Delete and select share ShoppingCarIdBean; only the path tells them apart.
     */
    @POST("cart/delete")
    fun deleteShoppingCar(@Body bean: ShoppingCarIdBean): Call<BaseResponse<Any>>

    @POST("cart/select")
    fun selectShoppingCar(@Body bean: ShoppingCarIdBean): Call<BaseResponse<Any>>
}
