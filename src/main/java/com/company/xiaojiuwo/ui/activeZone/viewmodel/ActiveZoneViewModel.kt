/*
 * Exposes the activity-zone product query to the UI as LiveData.
 */
package com.company.xiaojiuwo.ui.activeZone.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.company.xiaojiuwo.net.ZoneApi
import com.company.xiaojiuwo.net.RetrofitClient
import com.company.xiaojiuwo.ui.activeZone.entity.request.ActiveZoneBean
import com.company.xiaojiuwo.ui.activeZone.entity.response.ActiveZoneEntity
import com.ralrotec.base.network.response.BaseResponse

class ActiveZoneViewModel : ViewModel() {
    /**
     * Created once per ViewModel, so a later BASE_URL change in RetrofitClient does not reach this
     * instance.
     */
    private val api = RetrofitClient.create(ZoneApi::class.java)

    /** 活动专区商品（分页） */
    fun activeZone(bean: ActiveZoneBean): LiveData<BaseResponse<ActiveZoneEntity>> = RetrofitClient.request(api.activeZone(bean))
}
