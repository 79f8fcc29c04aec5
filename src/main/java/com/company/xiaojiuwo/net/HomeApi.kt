/*
 * Declares the Retrofit endpoints for the home screen: banners, online and shop activities, home
 * info and the notification list. Each method returns an unstarted Call for a POST whose body,
 * when present, is the bean as JSON.
 */
package com.company.xiaojiuwo.net

import com.company.xiaojiuwo.ui.home.entity.response.HomeInfoEntity
import com.company.xiaojiuwo.ui.news.entity.response.NotificationListEntity
import com.company.xiaojiuwo.ui.home.entity.request.BannerBean
import com.company.xiaojiuwo.ui.home.entity.request.OnlineActivityBean
import com.company.xiaojiuwo.ui.home.entity.request.ShopCanUseActivityBean
import com.company.xiaojiuwo.ui.home.entity.response.BannerListEntity
import com.company.xiaojiuwo.ui.home.entity.response.OnlineActivityEntity
import com.company.xiaojiuwo.ui.home.entity.response.ShopCanUseActivityEntity
import com.ralrotec.base.network.response.BaseResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** 首页 */
interface HomeApi {
    @POST("home/bannerList")
    fun bannerList(@Body bean: BannerBean): Call<BaseResponse<BannerListEntity>>

    @POST("home/onlineActivity")
    fun getOnlineActivity(@Body bean: OnlineActivityBean): Call<BaseResponse<OnlineActivityEntity>>

    @POST("home/shopCanUseActivity")
    fun getShopCanUsedActivity(@Body bean: ShopCanUseActivityBean): Call<BaseResponse<ShopCanUseActivityEntity>>

    /**
     * Reuses ShopCanUseActivityBean, so home info is requested with the same fields as the shop
     * activity query.
     */
    @POST("home/info")
    fun homeInfo(@Body bean: ShopCanUseActivityBean): Call<BaseResponse<HomeInfoEntity>>

    /**
     * Takes no bean, so the POST carries no body; the path lies under news/ rather than home/.
     */
    @POST("news/list")
    fun notificationList(): Call<BaseResponse<NotificationListEntity>>
}
