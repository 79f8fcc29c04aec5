package com.company.xiaojiuwo.ui.shoppingcar.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.company.xiaojiuwo.net.RetrofitClient
import com.company.xiaojiuwo.net.ShoppingCarApi
import com.company.xiaojiuwo.ui.shoppingcar.entity.request.AddShoppingCarBean
import com.company.xiaojiuwo.ui.shoppingcar.entity.request.ShoppingCarCountBean
import com.ralrotec.base.network.response.BaseResponse

class ShoppingCarViewModel : ViewModel() {
    private val api = RetrofitClient.create(ShoppingCarApi::class.java)

    /** 购物车商品总数 */
    fun getShoppingCarTotalCount(bean: ShoppingCarCountBean): LiveData<BaseResponse<String>> =
        RetrofitClient.request(api.getShoppingCarTotalCount(bean))

    /** 加入购物车 */
    fun addToShoppingCar(bean: AddShoppingCarBean): LiveData<BaseResponse<Any>> =
        RetrofitClient.request(api.addToShoppingCar(bean))
}
