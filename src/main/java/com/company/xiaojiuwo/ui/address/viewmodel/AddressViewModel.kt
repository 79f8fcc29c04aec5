/*
 * Maps each AddressApi endpoint to a LiveData-returning method by passing the call object to
 * RetrofitClient.request, one method per request. The view model holds no state besides the api
 * proxy, and nothing is cached. Callers therefore observe the LiveData returned by each call
 * rather than a shared stream.
 */
package com.company.xiaojiuwo.ui.address.viewmodel


import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.company.xiaojiuwo.net.AddressApi
import com.company.xiaojiuwo.net.RetrofitClient
import com.company.xiaojiuwo.ui.address.entity.request.AddAddressBean
import com.company.xiaojiuwo.ui.address.entity.request.AddressInfoBean
import com.company.xiaojiuwo.ui.address.entity.request.AddressListBean
import com.company.xiaojiuwo.ui.address.entity.response.AddressListEntity
import com.company.xiaojiuwo.ui.address.entity.response.EditAddressEntity
import com.ralrotec.base.network.response.BaseResponse
import com.ralrotec.base.network.response.BaseResponseEntity

class AddressViewModel : ViewModel() {
    /**
     * Created once per view model from RetrofitClient.create. The coupon, bargain and card view
     * models instead use a getter that fetches it on every call.
     */
    private val api = RetrofitClient.create(AddressApi::class.java)

    /** 添加或修改（带 addressId）地址 */
    fun addAddress(bean: AddAddressBean): LiveData<BaseResponse<Any>> = RetrofitClient.request(api.addAddress(bean))

    /** 地址详情 */
    fun getAddressInfo(bean: AddressInfoBean): LiveData<BaseResponseEntity<EditAddressEntity>> = RetrofitClient.request(api.getAddressInfo(bean))

    /** 地址列表 */
    fun addressList(bean: AddressListBean): LiveData<BaseResponseEntity<AddressListEntity>> = RetrofitClient.request(api.addressList(bean))

    /** 设为默认地址 */
    fun setDefaultAddress(bean: AddressInfoBean): LiveData<BaseResponse<Any>> = RetrofitClient.request(api.setDefaultAddress(bean))

    /** 删除地址 */
    fun deleteAddress(bean: AddressInfoBean): LiveData<BaseResponse<Any>> = RetrofitClient.request(api.deleteAddress(bean))
}
