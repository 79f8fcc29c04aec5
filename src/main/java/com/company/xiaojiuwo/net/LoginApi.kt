/*
 * Declares the Retrofit endpoints for sign-in: requesting SMS codes, logging in by phone or
 * WeChat, and binding a phone number. The three sign-in calls return UserEntity, while the two
 * code requests return data typed Any.
 */
package com.company.xiaojiuwo.net

import com.company.xiaojiuwo.ui.login.entity.request.BindPhoneBean
import com.company.xiaojiuwo.ui.login.entity.request.GetCodeBean
import com.company.xiaojiuwo.ui.login.entity.request.LoginBean
import com.company.xiaojiuwo.ui.login.entity.request.LoginWxBean
import com.company.xiaojiuwo.ui.login.entity.request.RegisterCodeBean
import com.company.xiaojiuwo.ui.login.entity.response.UserEntity
import com.ralrotec.base.network.response.BaseResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** 登录：验证码、手机号登录、微信登录、绑定手机号 */
interface LoginApi {
    @POST("login/smsCode")
    fun smsCode(@Body bean: GetCodeBean): Call<BaseResponse<Any>>

    @POST("login/login")
    fun login(@Body bean: LoginBean): Call<BaseResponse<UserEntity>>

    @POST("login/wx")
    fun logInWx(@Body bean: LoginWxBean): Call<BaseResponse<UserEntity>>

    /**
     * Uses its own bean and path, separate from smsCode, for the code sent during phone binding.
     */
    @POST("login/bindSmsCode")
    fun registerSmsCode(@Body bean: RegisterCodeBean): Call<BaseResponse<Any>>

    @POST("login/bind")
    fun bind(@Body bean: BindPhoneBean): Call<BaseResponse<UserEntity>>
}
