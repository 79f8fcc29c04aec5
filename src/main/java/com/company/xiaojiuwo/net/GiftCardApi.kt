/*
 * Declares the Retrofit endpoints behind the gift card screens: listing, detail, pick-up code,
 * blessing text and the shops where a card can be used. Every method POSTs its bean as JSON and
 * returns a Call that runs only when enqueued, normally through RetrofitClient.request.
 */
package com.company.xiaojiuwo.net

import com.company.xiaojiuwo.ui.mygiftcard.entity.request.MyGiftCardBlessingBean
import com.company.xiaojiuwo.ui.mygiftcard.entity.request.MyGiftCardCheckCodeBean
import com.company.xiaojiuwo.ui.mygiftcard.entity.request.MyGiftCardCodeBean
import com.company.xiaojiuwo.ui.mygiftcard.entity.request.MyGiftCardDetailBean
import com.company.xiaojiuwo.ui.mygiftcard.entity.request.MyGiftCardListBean
import com.company.xiaojiuwo.ui.mygiftcard.entity.response.MyGiftCodeDetailEntity
import com.company.xiaojiuwo.ui.mygiftcard.entity.response.MyGiftDetailNewEntity
import com.company.xiaojiuwo.ui.mygiftcard.entity.response.MyGiftEntity
import com.ralrotec.base.network.response.BaseResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** 礼品卡：列表、详情、提货码、转赠、提货门店 */
interface GiftCardApi {
    @POST("giftCard/list")
    fun giftCardList(@Body bean: MyGiftCardListBean): Call<BaseResponse<MyGiftEntity>>

    @POST("giftCard/detail")
    fun giftCardDetail(@Body bean: MyGiftCardDetailBean): Call<BaseResponse<MyGiftDetailNewEntity>>

    /**
     * data is typed Any, so Gson leaves whatever arrives as a generic map, list, string or number;
     * only the response code and message carry typed meaning.
     */
    @POST("giftCard/createCode")
    fun isCreateCode(@Body bean: MyGiftCardCheckCodeBean): Call<BaseResponse<Any>>

    @POST("giftCard/blessing")
    fun createBlessing(@Body bean: MyGiftCardBlessingBean): Call<BaseResponse<Any>>

    @POST("giftCard/shops")
    fun shopGiftCardList(@Body bean: MyGiftCardCodeBean): Call<BaseResponse<MyGiftCodeDetailEntity>>
}
