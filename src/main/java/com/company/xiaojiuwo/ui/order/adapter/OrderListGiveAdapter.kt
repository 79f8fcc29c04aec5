/*
 * Shows one gift attached to an order-list product as a prefixed title with its quantity, and
 * opens that gift's product detail by skuId on tap. OrderListProductAdapter creates one of these
 * for each product row and fills it from that row's giftComm.
 */
package com.company.xiaojiuwo.ui.order.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.ui.order.entity.response.OrderGiveEntity

/**
 * 订单列表赠品的适配器
 */
class OrderListGiveAdapter : BaseQuickAdapter<OrderGiveEntity, BaseViewHolder>(R.layout.item_give_product){
    override fun convert(helper: BaseViewHolder?, item: OrderGiveEntity) {
        helper?.setText(R.id.tv_gift, "[赠品]" + item.itemTitle)
        helper?.setText(R.id.tv_give_product_num, "x" + item.quantity)
        helper?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                RouterManager.routerToProductDetailActivity(mContext, item.skuId)
            }
        })
    }

}
