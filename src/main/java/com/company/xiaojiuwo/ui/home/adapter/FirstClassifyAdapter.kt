/*
 * Binds a top-level category row: Glide loads the category thumbnail into iv_icon, and the row
 * shows the category name. A null helper throws at the !! before any text is set, and after that
 * point helper is known to be non-null.
 */
package com.company.xiaojiuwo.ui.home.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.home.entity.response.HomeFirstClassifyListEntity

class FirstClassifyAdapter() :
    BaseQuickAdapter<HomeFirstClassifyListEntity.FirstClassify, BaseViewHolder>(R.layout.item_home_top_ten) {
    override fun convert(
        helper: BaseViewHolder?,
        item: HomeFirstClassifyListEntity.FirstClassify?
    ) {
        Glide.with(mContext)
            .load("http://img.shop.example${item?.firstClassifyThumb}")
            .into(helper?.getView<ImageView>(R.id.iv_icon)!!)
        helper.setText(
            R.id.tv_good_name,
            item?.firstClassifyName
        )
    }
}
