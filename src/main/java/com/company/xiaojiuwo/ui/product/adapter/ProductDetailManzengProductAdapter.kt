/*
 * Binds one gift product row of a spend-and-get rule, with a divider above every row except the
 * first.
 */
package com.company.xiaojiuwo.ui.product.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.product.entity.response.SaleActivityRulesGift

class ProductDetailManzengProductAdapter : BaseQuickAdapter<SaleActivityRulesGift,BaseViewHolder>(R.layout.item_product_detail_manzeng_product) {



    override fun convert(helper: BaseViewHolder?, item: SaleActivityRulesGift?) {
        helper?.setGone(R.id.view_divider,helper.layoutPosition!=0)
        helper?.setText(R.id.tv_product_name,item?.goodName)
        // Quantity is followed directly by column1, e.g. num 2 and column1 "瓶" give "x2瓶".
        helper?.setText(R.id.tv_num,"x${item?.num}"+item?.column1)
    }
}
