/*
 * Declares the Retrofit endpoints for activity areas: the activity zone, find, new-user and pub
 * pages. Paths fall under four prefixes, activeZone/, find/, newUser/ and pubs/, and each method
 * returns an unstarted Call whose bean, if any, is sent as JSON.
 */
package com.company.xiaojiuwo.net

import com.company.xiaojiuwo.ui.winehouse.entity.request.PubsActivityBean
import com.company.xiaojiuwo.ui.activeZone.entity.request.ActiveZoneBean
import com.company.xiaojiuwo.ui.activeZone.entity.response.ActiveZoneEntity
import com.company.xiaojiuwo.ui.home.entity.request.HomeLifeBean
import com.company.xiaojiuwo.ui.home.entity.response.HomeJpEntity
import com.company.xiaojiuwo.ui.newuser.entity.request.NewUserCommodityListBean
import com.company.xiaojiuwo.ui.newuser.entity.response.NewUserCommodityListEntity
import com.company.xiaojiuwo.ui.newuser.entity.response.PayOrderCountEntity
import com.company.xiaojiuwo.ui.product.entity.response.ProductListEntity
import com.company.xiaojiuwo.ui.winehouse.entity.request.PubsBean
import com.company.xiaojiuwo.ui.winehouse.entity.request.PubsRecommendBean
import com.company.xiaojiuwo.ui.winehouse.entity.response.PubsActivityListEntity
import com.ralrotec.base.network.response.BaseResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** 活动：专区、发现、新人、酒馆 */
interface ZoneApi {
    @POST("activeZone/commodityList")
    fun activeZone(@Body bean: ActiveZoneBean): Call<BaseResponse<ActiveZoneEntity>>

    /**
     * Uses HomeLifeBean and HomeJpEntity from the home package, with the path under find/.
     */
    @POST("find/commodityList")
    fun commodityList(@Body bean: HomeLifeBean): Call<BaseResponse<HomeJpEntity>>

    @POST("newUser/commodityList")
    fun newUserCommodityList(@Body bean: NewUserCommodityListBean): Call<BaseResponse<NewUserCommodityListEntity>>

    /**
     * The new user's paid-order count comes from a bodyless POST.
     */
    @POST("newUser/payOrderCount")
    fun queryUserPayOrderCount(): Call<BaseResponse<PayOrderCountEntity>>

    @POST("pubs/activityList")
    fun findPubsActivityList(@Body bean: PubsBean): Call<BaseResponse<PubsActivityListEntity>>

    /**
     * Recommended pub products reuse ProductListEntity, the type ProductApi.productList returns.
     */
    @POST("pubs/recommendList")
    fun findPubsRecommendCommList(@Body bean: PubsRecommendBean): Call<BaseResponse<ProductListEntity>>

    /**
     * Returns a single PubsActivityListEntity.Activity, the type nested in PubsActivityListEntity,
     * instead of a whole list entity.
     */
    @POST("pubs/activityDetail")
    fun findPubsActivityDetail(@Body bean: PubsActivityBean): Call<BaseResponse<PubsActivityListEntity.Activity>>
}
