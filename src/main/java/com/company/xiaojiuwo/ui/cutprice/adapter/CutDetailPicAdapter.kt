/*
 * Shows one bargain detail picture per row.
 */
package com.company.xiaojiuwo.ui.cutprice.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R

/**
 * 砍价商品详情图
 */
class CutDetailPicAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_detail_pic) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        // helper is asserted non-null. The item string goes to Glide unchanged, with no base URL
        // added.
        Glide.with(mContext).load(item).into(helper!!.getView<ImageView>(R.id.iv_pic))
    }
}
