/*
 * Pub screen calls on ZoneApi: the carousel and activities for a pub, a page of recommended
 * products, and one activity's detail. Each is returned as the LiveData from
 * RetrofitClient.request.
 */
package com.company.xiaojiuwo.ui.winehouse.viewmodel

import com.company.xiaojiuwo.ui.winehouse.entity.request.PubsActivityBean
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.company.xiaojiuwo.net.ZoneApi
import com.company.xiaojiuwo.net.RetrofitClient
import com.company.xiaojiuwo.ui.product.entity.response.ProductListEntity
import com.company.xiaojiuwo.ui.winehouse.entity.request.PubsBean
import com.company.xiaojiuwo.ui.winehouse.entity.request.PubsRecommendBean
import com.company.xiaojiuwo.ui.winehouse.entity.response.PubsActivityListEntity
import com.ralrotec.base.network.response.BaseResponse

class WineHouseViewModel : ViewModel() {
    /**
     * Evaluated once per view model, so all three calls reuse one ZoneApi; the other view models
     * shown call RetrofitClient.create on each access instead.
     */
    private val api = RetrofitClient.create(ZoneApi::class.java)

    /** 酒馆轮播与活动 */
    fun findPubsActivityList(bean: PubsBean): LiveData<BaseResponse<PubsActivityListEntity>> =
        RetrofitClient.request(api.findPubsActivityList(bean))

    /** 酒馆推荐商品（分页） */
    fun findPubsRecommendCommList(bean: PubsRecommendBean): LiveData<BaseResponse<ProductListEntity>> =
        RetrofitClient.request(api.findPubsRecommendCommList(bean))

    /** 酒馆活动详情 */
    fun findPubsActivityDetail(bean: PubsActivityBean): LiveData<BaseResponse<PubsActivityListEntity.Activity>> =
        RetrofitClient.request(api.findPubsActivityDetail(bean))
}
