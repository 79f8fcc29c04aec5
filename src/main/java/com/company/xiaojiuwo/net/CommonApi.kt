/*
 * Declares Retrofit endpoints for system configuration values and mini-program codes; each method
 * returns an unstarted Call whose request body is the given bean serialized to JSON by the Gson
 * converter set up in RetrofitClient.
 */
package com.company.xiaojiuwo.net

import com.company.xiaojiuwo.common.entity.request.SystemValueBean
import com.company.xiaojiuwo.common.entity.request.WeChatMiniProgramCodeBean
import com.company.xiaojiuwo.common.entity.request.WeChatMiniProgramCodeEncryptBean
import com.company.xiaojiuwo.common.entity.response.SystemValueEntity
import com.company.xiaojiuwo.common.entity.response.WeChatMiniProgramCodeEntity
import com.ralrotec.base.network.response.BaseResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** 公共：系统配置、小程序码 */
interface CommonApi {
    @POST("common/systemValue")
    fun getSystemValue(@Body bean: SystemValueBean): Call<BaseResponse<SystemValueEntity>>

    @POST("common/miniProgramCode")
    fun getWeChatMiniProgramCode(@Body bean: WeChatMiniProgramCodeBean): Call<BaseResponse<WeChatMiniProgramCodeEntity>>

    /**
     * The data field arrives as a plain String, not an entity.
     */
    @POST("common/miniProgramScene")
    fun getWeChatMiniProgramCodeEncrypt(@Body bean: WeChatMiniProgramCodeEncryptBean): Call<BaseResponse<String>>
}
