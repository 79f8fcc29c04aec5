/*
 * Binds each Gift row into item_shop_car_manzeng_top, showing its name, a tag and a count. The
 * shared flag field decides the tag's background, colour and text for every row bound after it is
 * set. The count reads "x" plus goodNum, or an out-of-stock notice when goodNum is zero or less.
 */
package com.company.xiaojiuwo.ui.shoppingcar.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.shoppingcar.entity.response.Gift

class ShoppingCarManzengTopAdapter :
    BaseQuickAdapter<Gift, BaseViewHolder>(R.layout.item_shop_car_manzeng_top) {

    /**
     * A value of 1 gives the red_bg_ tag with white text; any other value gives the ff7087 tag.
     */
    var flag = 1

    override fun convert(helper: BaseViewHolder?, item: Gift?) {
        helper?.setText(R.id.tv_title_top, item?.goodNames)


        if (flag == 1){    //赠品

            helper?.setBackgroundRes(R.id.tv_name_top,R.drawable.red_bg_)

            helper?.setTextColor(R.id.tv_name_top, ContextCompat.getColor(mContext, R.color.white))
            helper?.setText(R.id.tv_name_top, "赠品")

        }else{

            helper?.setBackgroundRes(R.id.tv_name_top,R.drawable.shape_stock_ff7087)

            helper?.setTextColor(R.id.tv_name_top, ContextCompat.getColor(mContext, R.color.ff7087))
            helper?.setText(R.id.tv_name_top, "活动品")
        }

        // The !! throws if item or its goodNum is null, so every Gift must carry a count.
        val goodNum = item?.goodNum!!
        if (goodNum<=0){
            helper?.setText(R.id.tv_count,"无货不赠")
        } else {
            helper?.setText(R.id.tv_count,"x" + goodNum)
        }

    }
}
