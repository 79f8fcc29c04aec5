/*
 * Declares the Retrofit endpoints for orders and their reviews. All order actions after listing
 * identify the order with the same OrderIdBean body, while the review check passes orderId as a
 * URL query parameter instead.
 */
package com.company.xiaojiuwo.net

import com.company.xiaojiuwo.ui.order.entity.request.OrderIdBean
import com.company.xiaojiuwo.ui.order.entity.request.OrderListBean
import com.company.xiaojiuwo.ui.order.entity.response.OrderDetailEntity
import com.company.xiaojiuwo.ui.order.entity.response.OrderListEntity
import com.company.xiaojiuwo.ui.order.entity.response.OrderPickUpEntity
import com.company.xiaojiuwo.ui.order.entity.response.OrderTrackEntity
import com.company.xiaojiuwo.ui.waitcomment.entity.request.AddCommentBean
import com.company.xiaojiuwo.ui.waitcomment.entity.response.EvaluateInfoEntity
import com.ralrotec.base.network.response.BaseResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/** 订单与评价接口 */
interface OrderApi {
    /**
     * Only this order call takes OrderListBean; the six order calls below it share OrderIdBean.
     */
    @POST("order/list")
    fun orderList(@Body bean: OrderListBean): Call<BaseResponse<OrderListEntity>>

    @POST("order/detail")
    fun orderDetail(@Body bean: OrderIdBean): Call<BaseResponse<OrderDetailEntity>>

    @POST("order/cancel")
    fun cancelOrder(@Body bean: OrderIdBean): Call<BaseResponse<Any>>

    @POST("order/delete")
    fun deleteOrder(@Body bean: OrderIdBean): Call<BaseResponse<Any>>

    @POST("order/commitReturn")
    fun commitReturn(@Body bean: OrderIdBean): Call<BaseResponse<Any>>

    @POST("order/pickupCode")
    fun orderPickupCode(@Body bean: OrderIdBean): Call<BaseResponse<OrderPickUpEntity>>

    @POST("order/track")
    fun getOrderTrack(@Body bean: OrderIdBean): Call<BaseResponse<OrderTrackEntity>>

    /**
     * orderId goes into the query string of the POST, which carries no body.
     */
    @POST("comment/info")
    fun isEvaluate(@Query("orderId") orderId: String): Call<BaseResponse<EvaluateInfoEntity>>

    /**
     * Submits the review as an AddCommentBean body; success has no typed data.
     */
    @POST("comment/add")
    fun addCommentInfo(@Body bean: AddCommentBean): Call<BaseResponse<Any>>
}
