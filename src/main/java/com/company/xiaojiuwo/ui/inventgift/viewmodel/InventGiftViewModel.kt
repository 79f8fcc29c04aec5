/*
 * Wraps the two invite-gift InviteApi calls as LiveData and keeps no state between calls.
 */
package com.company.xiaojiuwo.ui.inventgift.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.company.xiaojiuwo.net.InviteApi
import com.company.xiaojiuwo.net.RetrofitClient
import com.company.xiaojiuwo.ui.inventgift.entity.request.InventGiftBean
import com.company.xiaojiuwo.ui.inventgift.entity.response.InventGiftEntity
import com.company.xiaojiuwo.ui.inventgift.entity.response.InvitedUsersRankingListEntity
import com.ralrotec.base.network.response.BaseResponse

/**
 * Each method reads api once, so every request gets its own interface instance from
 * RetrofitClient.create.
 */
class InventGiftViewModel : ViewModel() {
    /** 每次取当前服务地址的接口（单例持有的实例也跟随地址变化） */
    private val api get() = RetrofitClient.create(InviteApi::class.java)

    /** 邀请有礼活动与我的进度 */
    fun inviteActivity(bean: InventGiftBean): LiveData<BaseResponse<InventGiftEntity>> = RetrofitClient.request(api.inviteActivity(bean))

    /** 邀请排行 */
    fun invitedUsersRankingList(): LiveData<BaseResponse<InvitedUsersRankingListEntity>> = RetrofitClient.request(api.invitedUsersRankingList())
}
