/*
 * Wraps one ZoneApi call, which loads an activity's categories and commodities, as LiveData
 * through RetrofitClient.request.
 */
package com.company.xiaojiuwo.ui.find.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.company.xiaojiuwo.net.ZoneApi
import com.company.xiaojiuwo.net.RetrofitClient
import com.company.xiaojiuwo.ui.home.entity.request.HomeLifeBean
import com.company.xiaojiuwo.ui.home.entity.response.HomeJpEntity
import com.ralrotec.base.network.response.BaseResponse

class FindViewModel : ViewModel() {
    /**
     * Built once when the view model is created and reused for every call.
     */
    private val api = RetrofitClient.create(ZoneApi::class.java)

    /** 发现活动：分类与分类下的商品 */
    fun commodityList(bean: HomeLifeBean): LiveData<BaseResponse<HomeJpEntity>> = RetrofitClient.request(api.commodityList(bean))
}
