/*
 * Declares the Retrofit endpoints for the Mine section: profile, wallet and balance, assets,
 * real-name check, favourites, feedback, update check and account removal. Most methods send a
 * bean as JSON or no body at all; checkUpdate, balanceRecordList and feedback instead put their
 * single String into the URL query string. Every method returns an unstarted Call meant for
 * RetrofitClient.request.
 */
package com.company.xiaojiuwo.net

import com.company.xiaojiuwo.ui.mine.entity.request.FindUserShopBean
import com.company.xiaojiuwo.ui.mine.entity.request.RealNameAuthNewBean
import com.company.xiaojiuwo.ui.mine.entity.request.UserAssetInfoBean
import com.company.xiaojiuwo.ui.mine.entity.request.UserInfoEditBean
import com.company.xiaojiuwo.ui.mine.entity.response.BalanceInfoEntity
import com.company.xiaojiuwo.ui.mine.entity.response.BalanceRecordListEntity
import com.company.xiaojiuwo.ui.mine.entity.response.CheckUpdateEntity
import com.company.xiaojiuwo.ui.mine.entity.response.FindUserShopEntity
import com.company.xiaojiuwo.ui.mine.entity.response.MyCollectListEntity
import com.company.xiaojiuwo.ui.mine.entity.response.UserAssetInfoEntity
import com.company.xiaojiuwo.ui.mine.entity.response.UserInfoEntity
import com.company.xiaojiuwo.ui.mine.entity.response.VipTipEntity
import com.company.xiaojiuwo.ui.mine.entity.response.WalletInfoEntity
import com.ralrotec.base.network.response.BaseResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/** 我的：用户资料、钱包、资产、实名认证 */
interface MineApi {
    /**
     * The auth state comes back as a bare String in data.
     */
    @POST("mine/realAuthState")
    fun getRealAuthState(): Call<BaseResponse<String>>

    @POST("mine/checkUpdate")
    fun checkUpdate(@Query("channel") channel: String): Call<BaseResponse<CheckUpdateEntity>>

    @POST("mine/walletInfo")
    fun walletInfo(): Call<BaseResponse<WalletInfoEntity>>

    @POST("mine/walletOpen")
    fun walletOpen(): Call<BaseResponse<Any>>

    @POST("mine/findUserShop")
    fun findUserShop(@Body bean: FindUserShopBean): Call<BaseResponse<FindUserShopEntity>>

    @POST("mine/assetInfo")
    fun getUserAssetInfo(@Body bean: UserAssetInfoBean): Call<BaseResponse<UserAssetInfoEntity>>

    /**
     * data is a JSON array mapped straight to a List rather than a wrapper entity.
     */
    @POST("mine/vipTip")
    fun getVipTipInfo(): Call<BaseResponse<List<VipTipEntity>>>

    @POST("mine/balance")
    fun balanceInfo(): Call<BaseResponse<BalanceInfoEntity>>

    @POST("mine/realAuth")
    fun realAuthAuthNew(@Body bean: RealNameAuthNewBean): Call<BaseResponse<Any>>

    @POST("mine/hobbies")
    fun getHobbyList(): Call<BaseResponse<List<String>>>

    @POST("mine/userInfo")
    fun getUserInfo(): Call<BaseResponse<UserInfoEntity>>

    @POST("mine/userInfoEdit")
    fun userInfoEdit(@Body bean: UserInfoEditBean): Call<BaseResponse<Any>>

    @POST("mine/balanceRecords")
    fun balanceRecordList(@Query("type") type: String): Call<BaseResponse<BalanceRecordListEntity>>

    @POST("mine/collectList")
    fun collectList(): Call<BaseResponse<MyCollectListEntity>>

    /**
     * The feedback text travels in the URL query string, not the body, so it is percent-encoded
     * and subject to the server's URL length limits.
     */
    @POST("mine/feedback")
    fun feedback(@Query("content") content: String): Call<BaseResponse<Any>>

    @POST("mine/accountDestroy")
    fun accountDestroy(): Call<BaseResponse<Any>>
}
