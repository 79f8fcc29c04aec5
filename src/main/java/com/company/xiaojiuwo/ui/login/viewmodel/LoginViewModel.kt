/*
 * Wraps the login API calls as LiveData. Phone login calls smsCode, then login. WeChat login calls
 * logInWx; when the user is not yet registered, the returned session goes into registerSmsCode and
 * then bind. Bind completes the login with that same session.
 */
package com.company.xiaojiuwo.ui.login.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.company.xiaojiuwo.net.LoginApi
import com.company.xiaojiuwo.net.RetrofitClient
import com.company.xiaojiuwo.ui.login.entity.request.BindPhoneBean
import com.company.xiaojiuwo.ui.login.entity.request.GetCodeBean
import com.company.xiaojiuwo.ui.login.entity.request.LoginBean
import com.company.xiaojiuwo.ui.login.entity.request.LoginWxBean
import com.company.xiaojiuwo.ui.login.entity.request.RegisterCodeBean
import com.company.xiaojiuwo.ui.login.entity.response.UserEntity
import com.ralrotec.base.network.response.BaseResponse

/**
 * Keeps no state between calls, so the caller must carry the session from logInWx into the later
 * bind requests.
 */
class LoginViewModel : ViewModel() {
    /** 每次取当前服务地址的接口（单例持有的实例也跟随地址变化） */
    private val api get() = RetrofitClient.create(LoginApi::class.java)

    /** 发送验证码 */
    fun smsCode(bean: GetCodeBean): LiveData<BaseResponse<Any>> = RetrofitClient.request(api.smsCode(bean))

    /** 手机号验证码登录 */
    fun login(bean: LoginBean): LiveData<BaseResponse<UserEntity>> = RetrofitClient.request(api.login(bean))

    /** 微信登录；未绑定手机号时返回 session */
    fun logInWx(bean: LoginWxBean): LiveData<BaseResponse<UserEntity>> = RetrofitClient.request(api.logInWx(bean))

    /** 绑定手机号时发送验证码 */
    fun registerSmsCode(bean: RegisterCodeBean): LiveData<BaseResponse<Any>> = RetrofitClient.request(api.registerSmsCode(bean))

    /** 绑定手机号并登录 */
    fun bind(bean: BindPhoneBean): LiveData<BaseResponse<UserEntity>> = RetrofitClient.request(api.bind(bean))
}
