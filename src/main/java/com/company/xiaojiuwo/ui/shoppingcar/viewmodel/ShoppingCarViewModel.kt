/*
 * Cart network calls. Each method wraps a ShoppingCarApi request with RetrofitClient.request and
 * returns a LiveData of BaseResponse. Edit, delete and select return untyped data, so callers
 * check only success and then reload the list. The view model keeps no state, so the caller
 * chooses the order, usually a change followed by shoppingCarList.
 */
package com.company.xiaojiuwo.ui.shoppingcar.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.company.xiaojiuwo.net.ShoppingCarApi
import com.company.xiaojiuwo.net.RetrofitClient
import com.company.xiaojiuwo.ui.shoppingcar.entity.request.AddShoppingCarBean
import com.company.xiaojiuwo.ui.shoppingcar.entity.request.ShoppingCarCountBean
import com.company.xiaojiuwo.ui.shoppingcar.entity.request.ShoppingCarEditBean
import com.company.xiaojiuwo.ui.shoppingcar.entity.request.ShoppingCarIdBean
import com.company.xiaojiuwo.ui.shoppingcar.entity.response.NewShopCarListEntity
import com.ralrotec.base.network.response.BaseResponse

/**
 * Every method starts a new request, so observing twice means calling twice.
 */
class ShoppingCarViewModel : ViewModel() {
    /** 每次取当前服务地址的接口（单例持有的实例也跟随地址变化） */
    private val api get() = RetrofitClient.create(ShoppingCarApi::class.java)

    /** 购物车商品总数 */
    fun getShoppingCarTotalCount(bean: ShoppingCarCountBean): LiveData<BaseResponse<String>> = RetrofitClient.request(api.getShoppingCarTotalCount(bean))

    /** 加入购物车 */
    fun addToShoppingCar(bean: AddShoppingCarBean): LiveData<BaseResponse<Any>> = RetrofitClient.request(api.addToShoppingCar(bean))

    /** 购物车列表 */
    fun shoppingCarList(): LiveData<BaseResponse<NewShopCarListEntity>> = RetrofitClient.request(api.shoppingCarList())

    /** 修改数量 */
    fun shoppingCarEdit(bean: ShoppingCarEditBean): LiveData<BaseResponse<Any>> = RetrofitClient.request(api.shoppingCarEdit(bean))

    /** 删除 */
    fun deleteShoppingCar(bean: ShoppingCarIdBean): LiveData<BaseResponse<Any>> = RetrofitClient.request(api.deleteShoppingCar(bean))

    /** 选中 / 取消选中 */
    fun selectShoppingCar(bean: ShoppingCarIdBean): LiveData<BaseResponse<Any>> = RetrofitClient.request(api.selectShoppingCar(bean))
}
