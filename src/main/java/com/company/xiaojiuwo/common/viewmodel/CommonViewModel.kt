/*
 * Exposes three common requests as LiveData through RetrofitClient.request. Each call uses a
 * service built anew, so a changed server address is picked up. The reply to the mini program code
 * encryption is mapped to its plain string, or "" when the request failed, so observers never see
 * the response wrapper.
 */
package com.company.xiaojiuwo.common.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.company.xiaojiuwo.common.entity.request.SystemValueBean
import com.company.xiaojiuwo.common.entity.request.WeChatMiniProgramCodeBean
import com.company.xiaojiuwo.common.entity.request.WeChatMiniProgramCodeEncryptBean
import com.company.xiaojiuwo.common.entity.response.SystemValueEntity
import com.company.xiaojiuwo.common.entity.response.WeChatMiniProgramCodeEntity
import com.company.xiaojiuwo.net.CommonApi
import com.company.xiaojiuwo.net.RetrofitClient
import com.ralrotec.base.network.response.BaseResponse

/**
 * Keeps no state of its own, so every call starts a new request and returns a new LiveData.
 */
class CommonViewModel : ViewModel() {
    /** 每次取当前服务地址的接口（单例持有的实例也跟随地址变化） */
    private val api get() = RetrofitClient.create(CommonApi::class.java)

    /** 系统配置项 */
    fun getSystemValue(bean: SystemValueBean): LiveData<BaseResponse<SystemValueEntity>> = RetrofitClient.request(api.getSystemValue(bean))

    /** 生成小程序码 */
    fun getWeChatMiniProgramCode(bean: WeChatMiniProgramCodeBean): LiveData<BaseResponse<WeChatMiniProgramCodeEntity>> =
        RetrofitClient.request(api.getWeChatMiniProgramCode(bean))

    /** 小程序码参数加密；失败时为空串 */
    fun getWeChatMiniProgramCodeEncrypt(bean: WeChatMiniProgramCodeEncryptBean): LiveData<String> =
        Transformations.map(RetrofitClient.request(api.getWeChatMiniProgramCodeEncrypt(bean))) { if (it.success()) it.data() else "" }
}
