/*
 * Binds each free-gift entry of a product detail to a row with its name, plus a quantity and arrow
 * when the gift's usable count parses above zero, or else a no-stock hint. A purchase threshold
 * set by the caller adds a condition line under the last row only, so it has to be assigned before
 * the list is bound or refreshed.
 */
package com.company.xiaojiuwo.ui.product.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.product.entity.response.GiveProductEntity

class ProductDetailGiveAdapter : BaseQuickAdapter<GiveProductEntity,BaseViewHolder>(R.layout.item_product_detail_give) {


    /**
     * Purchase count placed in the condition text; while it is empty, no row shows the condition
     * line.
     */
    var buyAGiveBNum=""

    override fun convert(helper: BaseViewHolder?, item: GiveProductEntity) {

        helper?.setGone(R.id.view_divider,helper.layoutPosition!=0)
        helper?.setText(R.id.tv_product_name,item.commName)
        // Null or non-numeric values fall back to 0, so "2" shows the quantity while "abc" shows
        // the no-stock hint.
        val isUseNum=try {
            item.isUseNum?.toInt()?: 0
        }catch (e:Exception){
            e.printStackTrace()
            0
        }
        if (isUseNum>0){
            helper?.setText(R.id.tv_num,"x${item.commNum}")
            helper?.setGone(R.id.tv_num,true)
            helper?.setGone(R.id.iv_right,true)
            helper?.setGone(R.id.tv_no_stock_hint,false)
        }else{
            helper?.setGone(R.id.tv_num,false)
            helper?.setGone(R.id.iv_right,false)
            helper?.setGone(R.id.tv_no_stock_hint,true)
        }
        if(buyAGiveBNum!=""&&helper?.layoutPosition==(data.size-1)){
            helper?.setText(R.id.tv_give_limit_num,"(条件：购买${buyAGiveBNum}份及以上 赠完即止)")
            helper?.setGone(R.id.tv_give_limit_num,true)
        }else{
            helper?.setGone(R.id.tv_give_limit_num,false)
        }



    }
}
