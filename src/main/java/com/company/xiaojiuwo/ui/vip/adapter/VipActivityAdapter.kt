/*
 * Binds each member activity row by loading its image, an AppConfig.imageBaseUrl-relative path,
 * into iv_image; this adapter sets no click handling.
 */
package com.company.xiaojiuwo.ui.vip.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.config.AppConfig
import com.company.xiaojiuwo.ui.vip.entity.response.VipActivityEntity
import com.ralrotec.base.manager.ImageLoadManager

/**
 * 会员活动：活动图片，点击按 androidUrl 跳转
 */
class VipActivityAdapter : BaseQuickAdapter<VipActivityEntity, BaseViewHolder>(R.layout.item_vip_activity) {
    override fun convert(helper: BaseViewHolder?, item: VipActivityEntity?) {
        // The elvis return runs while the arguments are built, so a null holder leaves convert
        // before any image load starts.
        ImageLoadManager.loadImage(mContext, AppConfig.imageBaseUrl + item?.image, helper?.getView<ImageView>(R.id.iv_image) ?: return)
    }
}
