/*
 * Thin wrappers that turn HomeApi calls into LiveData through RetrofitClient.request. Each method
 * starts a new request for its bean, and the class holds no state besides api.
 */
package com.company.xiaojiuwo.ui.home.viewmodel

import com.company.xiaojiuwo.ui.home.entity.response.HomeInfoEntity
import com.company.xiaojiuwo.ui.news.entity.response.NotificationListEntity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.company.xiaojiuwo.net.HomeApi
import com.company.xiaojiuwo.net.RetrofitClient
import com.company.xiaojiuwo.ui.home.entity.request.BannerBean
import com.company.xiaojiuwo.ui.home.entity.request.OnlineActivityBean
import com.company.xiaojiuwo.ui.home.entity.request.ShopCanUseActivityBean
import com.company.xiaojiuwo.ui.home.entity.response.BannerListEntity
import com.company.xiaojiuwo.ui.home.entity.response.OnlineActivityEntity
import com.company.xiaojiuwo.ui.home.entity.response.ShopCanUseActivityEntity
import com.ralrotec.base.network.response.BaseResponse

class HomeViewModel : ViewModel() {
    /**
     * The API interface is created once, when this view model is constructed, and reused by every
     * call.
     */
    private val api = RetrofitClient.create(HomeApi::class.java)

    /** Banner 列表 */
    fun bannerList(bean: BannerBean): LiveData<BaseResponse<BannerListEntity>> = RetrofitClient.request(api.bannerList(bean))

    /** 上线活动 */
    fun getOnlineActivity(bean: OnlineActivityBean): LiveData<BaseResponse<OnlineActivityEntity>> =
        RetrofitClient.request(api.getOnlineActivity(bean))

    /** 当前门店可参加的活动 */
    fun getShopCanUsedActivity(bean: ShopCanUseActivityBean): LiveData<BaseResponse<ShopCanUseActivityEntity>> =
        RetrofitClient.request(api.getShopCanUsedActivity(bean))

    /** 首页分类、功能入口、动态与生活馆 */
    fun homeInfo(bean: ShopCanUseActivityBean): LiveData<BaseResponse<HomeInfoEntity>> = RetrofitClient.request(api.homeInfo(bean))

    /** 消息通知 */
    fun notificationList(): LiveData<BaseResponse<NotificationListEntity>> = RetrofitClient.request(api.notificationList())
}
