/*
 * Declares the Retrofit endpoints for invitation features: invite lists, invite-for-money records
 * and the invite gift activity with its ranking. Methods without a bean send a POST with no body;
 * the rest send the bean as JSON.
 */
package com.company.xiaojiuwo.net

import com.company.xiaojiuwo.ui.inventgift.entity.request.InventGiftBean
import com.company.xiaojiuwo.ui.inventgift.entity.response.InventGiftEntity
import com.company.xiaojiuwo.ui.inventgift.entity.response.InvitedUsersRankingListEntity
import com.company.xiaojiuwo.ui.invite.entity.response.MyInventEntity
import com.company.xiaojiuwo.ui.invite.entity.response.MyVipInventEntity
import com.company.xiaojiuwo.ui.invitegetmoney.entity.request.FinishListBean
import com.company.xiaojiuwo.ui.invitegetmoney.entity.request.OrderActivityRecordListBean
import com.company.xiaojiuwo.ui.invitegetmoney.entity.response.FinishListEntity
import com.company.xiaojiuwo.ui.invitegetmoney.entity.response.OrderActivityRecordListEntity
import com.ralrotec.base.network.response.BaseResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** 邀请：邀请中心、邀请赚钱、邀请有礼 */
interface InviteApi {
    /**
     * No parameters, so the only per-user data sent is the userId header that RetrofitClient's
     * interceptor adds to every request.
     */
    @POST("invite/list")
    fun myInventList(): Call<BaseResponse<MyInventEntity>>

    @POST("invite/vipList")
    fun getVipInventList(): Call<BaseResponse<MyVipInventEntity>>

    @POST("invite/moneyRecords")
    fun getOrderActivityRecordList(@Body bean: OrderActivityRecordListBean): Call<BaseResponse<OrderActivityRecordListEntity>>

    @POST("invite/moneyFinished")
    fun getFinishList(@Body bean: FinishListBean): Call<BaseResponse<FinishListEntity>>

    /**
     * Returns the invite gift activity; its ranking comes from invitedUsersRankingList as a
     * separate call.
     */
    @POST("invite/gift")
    fun inviteActivity(@Body bean: InventGiftBean): Call<BaseResponse<InventGiftEntity>>

    @POST("invite/giftRanking")
    fun invitedUsersRankingList(): Call<BaseResponse<InvitedUsersRankingListEntity>>
}
