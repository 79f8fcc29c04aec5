/*
 * Does the same row binding as the regular invite adapter, but for VIP invitees, and reuses the
 * item_invent layout: convert loads the avatar with Glide and writes the nickname, date and mobile
 * into the same three views.
 */
package com.company.xiaojiuwo.ui.invite.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.invite.entity.response.MyVipInventEntity

class MyVipInventAdapter : BaseQuickAdapter<MyVipInventEntity.User, BaseViewHolder>(R.layout.item_invent) {

    override fun convert(helper: BaseViewHolder?, item: MyVipInventEntity.User?) {
        Glide.with(mContext).load(item?.avatar).into(helper?.getView<ImageView>(R.id.iv_head_portraits) as ImageView)
        helper.setText(R.id.tv_nickname, item?.nickname)
        helper.setText(R.id.tv_good_send_time, item?.date)
        // The mobile number goes into the view with id tv_order_price, the same as in the regular
        // invite adapter.
        helper.setText(R.id.tv_order_price, item?.mobile)
    }

}
