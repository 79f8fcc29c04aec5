/*
 * Binds each invited user's head image URL into a circular image in a horizontal strip, and the
 * layout must declare iv_head as a CircleImageView.
 */
package com.company.xiaojiuwo.ui.inventgift.adapter

import android.view.View

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.ralrotec.base.widget.CircleImageView

class InventGiftHasInventAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_has_invent_head){
    override fun convert(helper: BaseViewHolder?, item: String?) {
        Glide.with(mContext).load(item).into(helper?.getView<View>(R.id.iv_head) as CircleImageView)
    }

}
