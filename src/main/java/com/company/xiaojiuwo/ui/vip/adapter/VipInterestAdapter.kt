/*
 * Fills each cell of the member rights grid with an icon, loaded from AppConfig.imageBaseUrl plus
 * the entry's image path, and the entry's name.
 */
package com.company.xiaojiuwo.ui.vip.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.config.AppConfig
import com.company.xiaojiuwo.ui.vip.entity.response.VipRightEntity
import com.ralrotec.base.manager.ImageLoadManager

/**
 * 会员权益宫格：图标与名称
 */
class VipInterestAdapter : BaseQuickAdapter<VipRightEntity, BaseViewHolder>(R.layout.item_vip_interest) {
    override fun convert(helper: BaseViewHolder?, item: VipRightEntity?) {
        // After the elvis return, the compiler treats helper as non-null, which is why the next
        // setText needs no safe call.
        ImageLoadManager.loadImage(mContext, AppConfig.imageBaseUrl + item?.image, helper?.getView<ImageView>(R.id.iv_icon) ?: return)
        helper.setText(R.id.tv_name, item?.name)
    }
}
