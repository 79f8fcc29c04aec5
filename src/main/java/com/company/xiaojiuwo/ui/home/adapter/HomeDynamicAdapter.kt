/*
 * Binds one theme-activity photo per row and registers the image for child clicks. The photo is
 * loaded from AppConfig.imageBaseUrl plus its path, sized to a quarter of the screen width plus 4
 * dp, with height at a 220:188 ratio.
 */
package com.company.xiaojiuwo.ui.home.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.config.AppConfig
import com.company.xiaojiuwo.ui.home.entity.response.HomeThemeEntity
import com.ralrotec.base.utils.DensityUtils

class HomeDynamicAdapter :
    BaseQuickAdapter<HomeThemeEntity.ActivityEntity.App.Photo, BaseViewHolder>(R.layout.item_home_dynamic) {
    override fun convert(
        helper: BaseViewHolder?,
        item: HomeThemeEntity.ActivityEntity.App.Photo?
    ) {
        // At 1080 px and density 3 this gives (1080 + 12) / 4 = 273 wide and 220 * 273 / 188 = 319
        // high, using integer division.
        val itemOuterLi =
            (DensityUtils.screenWidth(mContext) + DensityUtils.dp2px(mContext, 4f)) / 4
        Glide.with(mContext)
            .load("${AppConfig.imageBaseUrl}${item?.photoUrl}")
            .override(itemOuterLi, ((220 * itemOuterLi) / 188))
            .fitCenter()
            .into(helper?.getView<ImageView>(R.id.iv_image)!!)
        helper?.addOnClickListener(R.id.iv_image)
    }

}
