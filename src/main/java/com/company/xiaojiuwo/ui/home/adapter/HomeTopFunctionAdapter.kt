/*
 * Binds a home function entry, showing its name and its drawable in one of two icon views chosen
 * by layout position. The drawable is looked up by ImageUtils.getDrawableId from the item's image
 * name.
 */
package com.company.xiaojiuwo.ui.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.entity.FunctionEntity
import com.ralrotec.base.utils.ImageUtils

class HomeTopFunctionAdapter :
    BaseQuickAdapter<FunctionEntity.Data.Function, BaseViewHolder>(R.layout.item_home_top_function) {
    override fun convert(
        helper: BaseViewHolder?,
        item: FunctionEntity.Data.Function?
    ) {
        // Positions 0 to 4 show the image in iv_icon and hide iv_icon_small; from position 5
        // onward the two are swapped, so position 4 is large and position 5 is small.
        if (helper!!.layoutPosition < 5) {
            helper.setImageResource(
                R.id.iv_icon,
                ImageUtils.getDrawableId(mContext, item?.image)
            )
            helper.setGone(R.id.iv_icon, true)
            helper.setGone(R.id.iv_icon_small, false)
        } else {
            helper.setImageResource(
                R.id.iv_icon_small,
                ImageUtils.getDrawableId(mContext, item?.image)
            )
            helper.setGone(R.id.iv_icon, false)
            helper.setGone(R.id.iv_icon_small, true)
        }
        helper.setText(
            R.id.tv_good_name,
            item?.name
        )
    }
}
