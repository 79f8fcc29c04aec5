/*
 * Two zone requests for the new-user page: whether the user already has a paid order, and one page
 * of new-user products.
 */
package com.company.xiaojiuwo.ui.newuser.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.company.xiaojiuwo.net.ZoneApi
import com.company.xiaojiuwo.net.RetrofitClient
import com.company.xiaojiuwo.ui.newuser.entity.request.NewUserCommodityListBean
import com.company.xiaojiuwo.ui.newuser.entity.response.NewUserCommodityListEntity
import com.company.xiaojiuwo.ui.newuser.entity.response.PayOrderCountEntity
import com.ralrotec.base.network.response.BaseResponse

class NewUserViewModel : ViewModel() {
    /**
     * Created once when the view model is constructed, unlike the getters in the other view
     * models, so every call keeps using that same instance.
     */
    private val api = RetrofitClient.create(ZoneApi::class.java)

    /** 是否已有支付过的订单（不再是新人） */
    fun queryUserPayOrderCount(): LiveData<BaseResponse<PayOrderCountEntity>> = RetrofitClient.request(api.queryUserPayOrderCount())

    /** 新人专享商品（分页） */
    fun newUserCommodityList(bean: NewUserCommodityListBean): LiveData<BaseResponse<NewUserCommodityListEntity>> =
        RetrofitClient.request(api.newUserCommodityList(bean))
}
