/*
 * Supplies banner images to the banner widget, loading each entry's picture path prefixed with
 * AppConfig.imageBaseUrl.
 */
package com.company.xiaojiuwo.ui.home.adapter

import com.company.xiaojiuwo.config.AppConfig
import com.company.xiaojiuwo.ui.home.entity.response.BannerEntity
import com.ralrotec.base.manager.ImageLoadManager
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/** 首页与我的页 Banner */
class HomeBannerAdapter(list: List<BannerEntity>) : BannerImageAdapter<BannerEntity>(list) {
    override fun onBindView(holder: BannerImageHolder, data: BannerEntity, position: Int, size: Int) {
        // Only the picture is bound here; linkUrlAnd is not read by this adapter.
        ImageLoadManager.loadImage(holder.imageView.context, AppConfig.imageBaseUrl + data.bannerPicture, holder.imageView)
    }
}
