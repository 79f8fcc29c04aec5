/*
 * Maps the bargain endpoints of ActivityApi to LiveData-returning methods through
 * RetrofitClient.request, one per request, with the api getter fetching the service on each call.
 * The request bean selects the target: activity and sku identify the activity detail and joining,
 * while an order id identifies the order detail, paying and helping a friend. justAttention
 * returns a CommitOrderEntity from the checkout flow, while pay-now and helping a friend return
 * data typed only as Any. The activity list takes no arguments.
 */
package com.company.xiaojiuwo.ui.cutprice.viewmodel

import com.company.xiaojiuwo.ui.cutprice.entity.response.CutActiveEntity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.company.xiaojiuwo.net.ActivityApi
import com.company.xiaojiuwo.net.RetrofitClient
import com.company.xiaojiuwo.ui.cutprice.entity.request.CutDetailBean
import com.company.xiaojiuwo.ui.cutprice.entity.request.CutForFriendBean
import com.company.xiaojiuwo.ui.cutprice.entity.request.CutJustAttentionBean
import com.company.xiaojiuwo.ui.cutprice.entity.request.CutOrderDetailBean
import com.company.xiaojiuwo.ui.cutprice.entity.request.CutPayNowBean
import com.company.xiaojiuwo.ui.cutprice.entity.response.CutDetailEntity
import com.company.xiaojiuwo.ui.cutprice.entity.response.CutOrderDetailEntity
import com.company.xiaojiuwo.ui.topay.entity.response.CommitOrderEntity
import com.ralrotec.base.network.response.BaseResponse

class CutPriceViewModel : ViewModel() {
    /** 每次取当前服务地址的接口（单例持有的实例也跟随地址变化） */
    private val api get() = RetrofitClient.create(ActivityApi::class.java)

    /** 砍价活动详情 */
    fun cutDetailInfo(bean: CutDetailBean): LiveData<BaseResponse<CutDetailEntity>> = RetrofitClient.request(api.cutDetailInfo(bean))

    /** 砍价订单详情 */
    fun cutOrderDetail(bean: CutOrderDetailBean): LiveData<BaseResponse<CutOrderDetailEntity>> = RetrofitClient.request(api.cutOrderDetail(bean))

    /** 以当前价购买 */
    fun cutPayNow(bean: CutPayNowBean): LiveData<BaseResponse<Any>> = RetrofitClient.request(api.cutPayNow(bean))

    /** 参与砍价 */
    fun justAttention(bean: CutJustAttentionBean): LiveData<BaseResponse<CommitOrderEntity>> = RetrofitClient.request(api.justAttention(bean))

    /** 帮好友砍一刀 */
    fun cutPriceForFriend(bean: CutForFriendBean): LiveData<BaseResponse<Any>> = RetrofitClient.request(api.cutPriceForFriend(bean))

    /** 砍价活动列表 */
    fun cutActiveList(): LiveData<BaseResponse<CutActiveEntity>> = RetrofitClient.request(api.cutActiveList())
}
