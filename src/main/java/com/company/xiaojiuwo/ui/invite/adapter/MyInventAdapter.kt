/*
 * Binds each invited user to an item_invent row: BaseQuickAdapter calls convert for every item,
 * which loads the avatar URL with Glide and fills the nickname, creation date and mobile text
 * views.
 */
package com.company.xiaojiuwo.ui.invite.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.invite.entity.response.MyInventEntity

class MyInventAdapter : BaseQuickAdapter<MyInventEntity.User, BaseViewHolder>(R.layout.item_invent) {

    override fun convert(helper: BaseViewHolder?, item: MyInventEntity.User?) {
        // The cast to ImageView lets the compiler treat helper as non-null for the setText calls
        // that follow.
        Glide.with(mContext).load(item?.wxAvatarUrl).into(helper?.getView<ImageView>(R.id.iv_head_portraits) as ImageView)
        helper.setText(R.id.tv_nickname, item?.wxNickname)
        helper.setText(R.id.tv_good_send_time, item?.createDate)
        helper.setText(R.id.tv_order_price, item?.mobile)
    }

}
