/*
 * Renders spend-and-get rules on the product page. Each row shows a title built from three rule
 * fields and nests a list of that rule's gift products through ProductDetailManzengProductAdapter.
 * Tapping a gift opens its product detail page through RouterManager.
 */
package com.company.xiaojiuwo.ui.product.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.ui.product.entity.response.RulesGiftComm
import com.company.xiaojiuwo.ui.product.entity.response.SaleActivityRulesGift

class ProductDetailManzengAdapter : BaseQuickAdapter<RulesGiftComm,BaseViewHolder>(R.layout.item_product_detail_manzeng) {

    override fun convert(helper: BaseViewHolder?, item: RulesGiftComm?) {
        helper?.setGone(R.id.view_divider,helper.layoutPosition!=0)
        // Parts are joined with no separators, and a null part is written as the text null by the
        // string template.
        helper?.setText(R.id.tv_title,"${item?.rulesBeforeWord}${item?.firstVariate}${item?.rulesMiddleWord}")

        val rv = helper?.getView<RecyclerView>(R.id.rv)
        rv?.let {
            // Both scroll directions are disabled so the inner list lays out at full height and
            // scrolling stays with the outer list.
            it.layoutManager = object : LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        }

        // A new inner adapter is made on every bind, so a recycled row drops the previous rule's
        // gifts and click handler.
        val centerAdapter = ProductDetailManzengProductAdapter()
        rv?.adapter = centerAdapter
        centerAdapter.setNewData(item?.saleActivityRulesGiftList)
        // position indexes the inner adapter's data, so goodId belongs to the tapped gift and not
        // to the rule row.
        centerAdapter.setOnItemClickListener { adapter, view, position ->
            RouterManager.routerToProductDetailActivity(mContext, centerAdapter.data[position].goodId)
        }


    }
}
