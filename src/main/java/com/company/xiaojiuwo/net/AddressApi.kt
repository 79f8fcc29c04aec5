/*
 * Declares the Retrofit endpoints for the user's delivery addresses. Each method only builds a
 * Call for a POST to a path relative to the base URL; RetrofitClient.create supplies the
 * implementation and RetrofitClient.request runs it and posts the result to LiveData.
 */
package com.company.xiaojiuwo.net


import com.company.xiaojiuwo.ui.address.entity.request.AddAddressBean
import com.company.xiaojiuwo.ui.address.entity.request.AddressInfoBean
import com.company.xiaojiuwo.ui.address.entity.request.AddressListBean
import com.company.xiaojiuwo.ui.address.entity.response.AddressListEntity
import com.company.xiaojiuwo.ui.address.entity.response.EditAddressEntity
import com.ralrotec.base.network.response.BaseResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** 收货地址 */
interface AddressApi {
    @POST("address/add")
    fun addAddress(@Body bean: AddAddressBean): Call<BaseResponse<Any>>

    @POST("address/info")
    fun getAddressInfo(@Body bean: AddressInfoBean): Call<BaseResponse<EditAddressEntity>>

    @POST("address/list")
    fun addressList(@Body bean: AddressListBean): Call<BaseResponse<AddressListEntity>>

    /**
     * Shares AddressInfoBean with getAddressInfo and deleteAddress, so addressId alone names the
     * target address.
     */
    @POST("address/setDefault")
    fun setDefaultAddress(@Body bean: AddressInfoBean): Call<BaseResponse<Any>>

    @POST("address/delete")
    fun deleteAddress(@Body bean: AddressInfoBean): Call<BaseResponse<Any>>
}
