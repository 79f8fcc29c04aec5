/*
 * Routes taps on the five action buttons of a group-buy order row to their actions, reading the
 * row's order from the fragment's adapter by position. Share, pickup code and pay act at once,
 * with pay opening the payment screen with the order's id and amount. Cancel and after-sale first
 * open a confirmation dialog whose listener receives this object and the position.
 */
package com.company.xiaojiuwo.ui.groupbuyorder.view.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.config.Constant
import com.company.xiaojiuwo.config.H5Config
import com.ralrotec.common.view.dialog.CommonDialog

class GroupOrderChildClickListener(val fragment: GroupOrderListFragment) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
        view: View,
        position: Int
    ) {
        // view.id picks the branch; any other id falls through with no action.
        when (view.id) {
            R.id.tv_order_share -> {
                // Looks up the row's product ImageView inside rc_order so the share can use the
                // image already loaded there; the !! throws if that row's view is not found.
                val imageView = fragment.adapter.getViewByPosition(
                    fragment.requireView().findViewById<RecyclerView>(R.id.rc_order),
                    position,
                    R.id.iv_image
                )!!
                RouterManager.shareToWeChatMiniProgram(
                    fragment.requireActivity(),
                    imageView,
                    H5Config.getGroupPath(
                        UserInfoManager.getUserId(),
                        fragment.adapter.data[position].instanceId
                    ),
                    "您的好友正在示例酒馆参与拼团购酒活动，一起拼更优惠！",
                    ""
                )
            }
            R.id.tv_order_cancel -> {
                // Nothing is cancelled here; the work is left to CancelOrderConfirmListener, which
                // holds this listener and the position for use once the user confirms.
                CommonDialog.start(
                    fragment.requireActivity(),
                    "确定取消订单吗?",
                    "确定",
                    "取消",
                    CancelOrderConfirmListener(this, position)
                )
            }
            R.id.tv_apply_for_sale -> {
                // Same pattern as cancel: SaleApplyConfirmListener gets this listener and the
                // position, and the request waits on the user's answer in the dialog.
                CommonDialog.start(
                    fragment.requireActivity(),
                    "确定申请售后吗?",
                    "确定",
                    "取消",
                    SaleApplyConfirmListener(this, position)
                )
            }
            R.id.tv_pickup_code -> {
                RouterManager.routerToPickUpCodeShopListActivity(
                    fragment.requireActivity(),
                    fragment.adapter.data[position].orderCode,
                    false
                )
            }
            R.id.tv_order_pay -> {
                RouterManager.routerToPayActivity(
                    fragment.requireActivity(),
                    fragment.adapter.data[position].orderId,
                    Constant.ORDER_TYPE_GROUP_BUY_ORDER_LIST,
                    "",
                    fragment.adapter.data[position].orderAmount,
                    90000L,
                    false
                )
            }
        }
    }
}
