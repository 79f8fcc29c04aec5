/*
 * Binds gift products to list rows with name, quantity, an out-of-stock hint and a click that
 * opens product detail. setType sets the promotion type, the row count and the buy-A-get-B
 * threshold, and it must be called before rows are bound. With type 2, the last row gets a
 * purchase-condition line.
 */
package com.company.xiaojiuwo.ui.topay.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.ui.product.entity.response.GiveProductEntity

class subOrderGiveProductAdapter : BaseQuickAdapter<GiveProductEntity, BaseViewHolder>(R.layout.item_give_product2) {
    private var type: Int = 1
    private var size: Int = 0
    private var buyAGiveBNum: String = ""

    override fun convert(helper: BaseViewHolder?, item: GiveProductEntity) {
        helper?.setText(R.id.tv_product_name, item?.commName)
        helper?.setText(R.id.tv_number, "x${item?.commNum}")
        // A null or unparsable isUseNum counts as 0, so only a negative value shows the no-stock
        // hint and hides the right-side block.
        var num: Int = try {
            item?.isUseNum?.toInt() ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
        if (num < 0) {
            helper?.setText(R.id.tv_hint, "无货不赠")
            helper?.setGone(R.id.tv_hint, true)
            helper?.setGone(R.id.ll_right, false)
        } else {
            helper?.setGone(R.id.tv_hint, false)
            helper?.setGone(R.id.ll_right, true)
        }
        val position = helper?.layoutPosition

        if (type == 2 && buyAGiveBNum != "") {//type == 2表示买A送B 促销
            // size comes from setType, so with size 3 only position 2 gets the condition text.
            if (position == size - 1) {
                helper?.let {
                    helper.setText(R.id.tv_product_name, "${if (type == 1) {
                        "[赠品]"
                    } else {
                        ""
                    }}${item?.commName}\n(条件：购买${buyAGiveBNum}份及以上 赠完即止)")
                }
            }
        }
        helper?.itemView?.setOnClickListener {
            RouterManager.routerToProductDetailActivity(mContext, item.commodityId)
        }
    }

    fun setType(type: Int, size: Int, buyAGiveBNum: String) {
        this.type = type
        this.size = size
        this.buyAGiveBNum = buyAGiveBNum
    }
}
