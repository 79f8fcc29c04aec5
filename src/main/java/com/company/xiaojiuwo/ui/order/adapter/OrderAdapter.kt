/*
 * Binds each order in a list to a card row: a status label, a set of action buttons picked from
 * the order's state and delivery type, an optional reservation-time label, the paid total with any
 * points, and a nested non-scrolling list of its products. Every bind first hides all action views
 * and then shows the ones for the current case, because rows are recycled and would otherwise keep
 * buttons from an earlier order. Taps on product rows open the order detail for the bound order.
 * The action views are registered as child clicks, so whoever listens for child clicks on this
 * adapter handles them.
 */
package com.company.xiaojiuwo.ui.order.adapter

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.config.Constant
import com.company.xiaojiuwo.ui.order.entity.response.OrderListEntity
import java.text.DecimalFormat

class OrderAdapter : BaseQuickAdapter<OrderListEntity.Order, BaseViewHolder>(R.layout.item_order){
    override fun convert(helper: BaseViewHolder?, item: OrderListEntity.Order?) {
        helper?.setText(R.id.tv_order_no, item?.createTime)
        // A state that is missing from Constant.ORDER_STATUS, or that maps to an empty label,
        // falls back to the fixed closed-order text.
        if(Constant.ORDER_STATUS[item?.state].isNullOrEmpty()){
            helper?.setText(R.id.tv_state, "订单关闭")
        }else{
            helper?.setText(R.id.tv_state, Constant.ORDER_STATUS[item?.state])
        }
        // Reset every action view to gone, and v_line to invisible, before the state switch; with
        // recycled rows, skipping this would leave buttons from the previously bound order
        // visible.
        helper?.setGone(R.id.tv_cancel_order, false)
        helper?.setGone(R.id.tv_see_self_delivery_code, false)
        helper?.setGone(R.id.iv_delete, false)
        helper?.setVisible(R.id.v_line,false)
        helper?.setGone(R.id.tv_apply_for_refund, false)
        helper?.setGone(R.id.tv_look_for_details, false)
        helper?.setGone(R.id.tv_immediate_payment, false)
        helper?.setGone(R.id.tv_go_to_evaluation, false)
        // States not listed here keep all action views hidden; in each branch, setGone(id, true)
        // makes a view visible.
        when(item?.state){
            //待付款
            "1"->{
                // Cancel appears only when returnCancelType is "1".
                helper?.setGone(R.id.tv_cancel_order, "1"==item.returnCancelType)
                helper?.setGone(R.id.tv_immediate_payment, true)
                helper?.setGone(R.id.tv_go_to_evaluation, true)
            }
            //待发货
            "2"->{
                // Delivery types outside both branches leave this state with no action buttons.
                when(item.deliveryType){
                    //自提
                    "2","7","8","10"->{
                        //return_cancel_type
                        helper?.setGone(R.id.tv_cancel_order, "1"==item.returnCancelType)
                        helper?.setGone(R.id.tv_see_self_delivery_code, true)
                        helper?.setGone(R.id.tv_go_to_evaluation, true)
                    }
                    //普通发货 同城送
                    "1","9"->{
                        helper?.setGone(R.id.tv_cancel_order, "1"==item.returnCancelType)
                        helper?.setGone(R.id.tv_apply_for_refund, true)
                        helper?.setGone(R.id.tv_go_to_evaluation, true)
                    }
                }
            }
            //待收货
            "3"->{
                when(item.deliveryType){
                    //自提
                    "2","7","8","10"->{
                        helper?.setGone(R.id.tv_see_self_delivery_code, true)
                        helper?.setGone(R.id.tv_go_to_evaluation, true)
                    }
                }
            }
            //售后
            "5"->{
                // A returnType of "1" offers the details button; any other value offers delete
                // with its separator line instead.
                if("1"==item.returnType){
                    helper?.setGone(R.id.tv_look_for_details, true)
                    helper?.setGone(R.id.tv_go_to_evaluation, true)
                }else{
                    helper?.setGone(R.id.iv_delete, true)
                    helper?.setGone(R.id.v_line, true)
                }
            }
            //已取消
            "7","60","63","64"->{
                helper?.setGone(R.id.iv_delete, true)
                helper?.setGone(R.id.v_line, true)
            }
        }
        // A column11 of "1" overrides every branch above and hides cancel; setVisible false makes
        // the view invisible, so it still takes up its space.
        if("1"==item?.column11){
            helper?.setVisible(R.id.tv_cancel_order, false)
        }
        val orderDeliveryTime =item?.orderDeliveryTime;
        //预约单
        if(("1"==item?.deliveryType||"9"==item?.deliveryType)&&"2"==item?.orderDeliveryType&&!orderDeliveryTime.isNullOrEmpty()){
            // The label needs three things: delivery type 1 or 9, orderDeliveryType 2 and a
            // non-empty start time. For example, start 10:00 and end 11:00 give a second line of
            // 10:00-11:00, and an empty end drops the dash part.
            helper?.setText(R.id.tv_statue_changet, "预约单 \n"+item?.orderDeliveryTime+(if(!item?.orderDeliveryEndTime.isNullOrEmpty())"-"+item?.orderDeliveryEndTime else ""))
            // States 1 to 3 use color_3A83E9, and every other state uses color_999999.
            helper?.setTextColor(R.id.tv_statue_changet,
                    if("1"==item?.state||"2"==item?.state||"3"==item?.state){
                        //待付款 待发货 待收货
                        ContextCompat.getColor(mContext, R.color.color_3A83E9)
                    }else{
                        ContextCompat.getColor(mContext, R.color.color_999999)
                    })
            helper?.setGone(R.id.tv_statue_changet, true)
        }else{
            helper?.setGone(R.id.tv_statue_changet, false)
        }
        helper?.setText(R.id.tv_total,"共"+item?.skuQuantity+"件,实付金额:" )
        // With no credit only the price is shown; otherwise the "#" pattern rounds credit to a
        // whole number half-even, so "12.5" gives 12 and "12.6" gives 13.
        if(item?.credit.isNullOrEmpty()){
            helper?.setText(R.id.tv_real_total,"￥"+item?.realTotal)
        }else{
            // A credit that is not a number makes toFloat throw, and the catch shows the raw
            // credit string instead.
            try {
                helper?.setText(R.id.tv_real_total,"￥"+item?.realTotal+"+"+ DecimalFormat("#").format(item?.credit?.toFloat())+"积分")
            }catch (e: Exception){
                helper?.setText(R.id.tv_real_total,"￥"+item?.realTotal+"+"+item?.credit+"积分")
                e.printStackTrace()
            }
        }
        val view = helper?.getView<RecyclerView>(R.id.rc_detail);
        // Both scroll directions are disabled, so the nested product list never scrolls on its own
        // and leaves scrolling to the outer list; a new manager and adapter are built on every
        // bind.
        view?.layoutManager = object : LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically() = false

            override fun canScrollHorizontally() = false
        }
        var adapter: OrderListProductAdapter = OrderListProductAdapter()
        // deliveryType and column11 are handed to the product adapter before setNewData, so its
        // rows are bound with them already set.
        adapter.deliveryType = item?.deliveryType
        adapter.isActivity = item?.column11
        view?.adapter = adapter
        adapter.setNewData(item?.orderDetail)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Any product row opens the detail of this row's order; item!! throws if the bound
                // item is null.
                RouterManager.routerToOrderDetailActivity(mContext,item!!.orderId)
            }
        })
        //删除订单
        helper?.addOnClickListener(R.id.iv_delete)
        //立即收货 点击领取自提码
        helper?.addOnClickListener(R.id.tv_see_self_delivery_code)
        //取消订单
        helper?.addOnClickListener(R.id.tv_cancel_order)
        //立即支付
        helper?.addOnClickListener(R.id.tv_immediate_payment)
        //申请退款
        helper?.addOnClickListener(R.id.tv_apply_for_refund)
        //查看详情
        helper?.addOnClickListener(R.id.tv_look_for_details)
    }
}
