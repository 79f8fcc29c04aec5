/*
 * Handles taps on buttons inside order list rows, dispatching on the tapped view's id. Delete,
 * cancel and after-sale each open a confirmation dialog whose listener keeps this object and the
 * row position. The pickup code and pay actions pick their target screen from whether the row's
 * deliveryType is "7". The tracking action opens the send-track screen. Row data is always read at
 * tap time, from fragment.getAdapter() at the given position.
 */
package com.company.xiaojiuwo.ui.order.view.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.config.Constant
import com.company.xiaojiuwo.ui.order.entity.response.OrderListEntity
import com.company.xiaojiuwo.ui.order.view.activity.PickUpCodeActivity
import com.ralrotec.common.view.dialog.CommonDialog

/**
 * Keeps the fragment for its activity, its adapter and startActivity. It passes itself to the
 * confirm listeners so they can reach the same fragment.
 */
internal class OrderListItemChildClickListener(val fragment: OrderListFragment) :
    BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View,
        position: Int
    ) {
        // Any view id not listed here is ignored.
        when (view.id) {
            //删除
            R.id.iv_delete -> {
                // Deletion waits for the confirm button; the listener keeps the position, so the
                // row it acts on is the one tapped when the dialog opened.
                CommonDialog.start(
                    fragment.requireActivity(),
                    "确定删除订单吗?",
                    "确定",
                    "取消",
                    ConfirmDeleteClickListener(this, position)
                )
            }
            //取货码
            R.id.tv_see_self_delivery_code -> {
                // If the adapter or the item is null, the comparison is false and control goes to
                // the else branch.
                if (fragment.getAdapter()?.data?.get(position)?.deliveryType == "7") {
                    // The order id falls back to "" when the row cannot be read.
                    RouterManager.routerToPickUpCodeShopListActivity(
                        fragment.requireActivity(),
                        fragment.getAdapter()?.data?.get(position)?.orderId ?: "",false
                    )

                } else {
                    // This path needs a non-null adapter and a non-null item; otherwise it
                    // throws.
                    val intent =
                        Intent(fragment.activity, PickUpCodeActivity::class.java)
                            .putExtra(
                                "orderId",
                                fragment.getAdapter()!!.data[position].orderId
                            )
                    // Started from the fragment, with orderId as the only extra.
                    fragment.startActivity(intent)
                }
            }
            //支付
            R.id.tv_immediate_payment -> {
                //立即支付
                if (fragment.getAdapter()?.data?.get(position)?.deliveryType == "7") {
                    //立即支付  自提订单
                    RouterManager.routerToPayActivity(
                        fragment.requireActivity(),
                        fragment.getAdapter()?.data?.get(position)?.orderId ?: "",
                        Constant.ORDER_TYPE_FLASH_SALE_ORDER_LIST,
                        if (TextUtils.isEmpty((fragment.getAdapter()?.data?.get(position) as OrderListEntity.Order).column7)) "" else (fragment.getAdapter()?.data?.get(
                            position
                        ) as OrderListEntity.Order).column7 ?: "",
                        fragment.getAdapter()?.data?.get(position)?.realTotal?.toFloat() ?: 0f,
                        90000L,
                        true
                    )
                } else {
                    // Both pay branches pass the same arguments except the order-type constant.
                    // column7 becomes "" when it is empty or null, and realTotal is converted to
                    // Float with 0f as the fallback.
                    RouterManager.routerToPayActivity(
                        fragment.requireActivity(),
                        fragment.getAdapter()?.data?.get(position)?.orderId ?: "",
                        Constant.ORDER_TYPE_NORMAL_ORDER_LIST,
                        if (TextUtils.isEmpty((fragment.getAdapter()?.data?.get(position) as OrderListEntity.Order).column7)) "" else (fragment.getAdapter()?.data?.get(
                            position
                        ) as OrderListEntity.Order).column7 ?: "",
                        fragment.getAdapter()?.data?.get(position)?.realTotal?.toFloat() ?: 0f,
                        90000L,
                        true
                    )
                }
            }
            //订单最新跟踪
            R.id.tv_look_for_details -> {
                // Only the order id is passed, with "" as the fallback.
                RouterManager.routerToOrderSendTrackActivity(
                    fragment.requireActivity(),
                    fragment.getAdapter()?.data?.get(position)?.orderId ?: ""
                )
            }
            //申请售后
            R.id.tv_apply_for_refund -> {
                // Same confirm pattern as delete. Nothing happens until the dialog's confirm
                // button runs ConfirmSaleAfterClickListener with this position.
                CommonDialog.start(
                    fragment.requireActivity(),
                    "确定申请售后吗?",
                    "确定",
                    "取消",
                    ConfirmSaleAfterClickListener(this, position)
                )
            }
            //取消订单
            R.id.tv_cancel_order -> {
                // Cancelling also waits for confirmation. ConfirmCancelClickListener receives the
                // position of the row tapped when the dialog opened.
                CommonDialog.start(
                    fragment.requireActivity(),
                    "确定取消订单吗?",
                    "确定",
                    "取消",
                    ConfirmCancelClickListener(this, position)
                )
            }
        }
    }

}
