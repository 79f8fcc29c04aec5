package com.company.xiaojiuwo.ui.invite.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.company.xiaojiuwo.net.InviteApi
import com.company.xiaojiuwo.net.RetrofitClient
import com.company.xiaojiuwo.ui.invite.entity.response.MyInventEntity
import com.company.xiaojiuwo.ui.invite.entity.response.MyVipInventEntity
import com.ralrotec.base.network.response.BaseResponseEntity

/**
 * 邀请中心（单例，调用方直接使用对象）
 */
object InviteViewModel : ViewModel() {
    /** 每次取当前服务地址的接口 */
    private val api get() = RetrofitClient.create(InviteApi::class.java)

    /** 我邀请的用户 */
    fun myInventList(): LiveData<BaseResponseEntity<MyInventEntity>> = RetrofitClient.request(api.myInventList())

    /** 会员邀请 */
    fun getVipInventList(): LiveData<BaseResponseEntity<MyVipInventEntity>> = RetrofitClient.request(api.getVipInventList())
}
