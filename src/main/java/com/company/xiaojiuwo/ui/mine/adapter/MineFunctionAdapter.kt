/*
 * Binds menu rows by showing the item's name and an icon that ImageUtils.getDrawableId resolves
 * from the image string.
 */
package com.company.xiaojiuwo.ui.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.entity.FunctionEntity
import com.ralrotec.base.utils.ImageUtils

/**
 * @describe 个人中心功能菜单
 */
class MineFunctionAdapter : BaseQuickAdapter<FunctionEntity.Data.Function, BaseViewHolder>(R.layout
        .item_mine_menu) {
    /**
     * Unlike the other adapters, item is declared non-null here, so image and name are read
     * directly.
     */
    override fun convert(helper: BaseViewHolder?, item: FunctionEntity.Data.Function) {
        helper?.setImageResource(R.id.icon,
                ImageUtils.getDrawableId(mContext, item.image))
        helper?.setText(R.id.tv_menu_name, item.name)
    }
}
