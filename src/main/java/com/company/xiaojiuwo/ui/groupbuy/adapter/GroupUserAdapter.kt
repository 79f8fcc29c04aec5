/*
 * Shows group members' avatars from the list passed to the constructor. The app logo replaces any
 * avatar that fails to load, and the leader tag appears only for the member with isHead 1.
 */
package com.company.xiaojiuwo.ui.groupbuy.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.groupbuyorder.entity.response.GroupUserEntity

/**
 * 拼团成员头像，团长带标记；空位显示默认头像
 */
class GroupUserAdapter(list: ArrayList<GroupUserEntity>) : BaseQuickAdapter<GroupUserEntity, BaseViewHolder>(R.layout.item_group_user) {
    init {
        setNewData(list)
    }

    override fun convert(helper: BaseViewHolder?, item: GroupUserEntity?) {
        helper ?: return
        Glide.with(mContext).load(item?.avatarUrl).error(R.mipmap.app_logo).into(helper.getView<ImageView>(R.id.iv_avatar))
        helper.setGone(R.id.tv_head, item?.isHead == 1)
    }
}
