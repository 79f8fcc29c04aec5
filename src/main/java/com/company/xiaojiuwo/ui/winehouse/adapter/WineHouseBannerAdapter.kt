/*
 * Loads each carousel image, AppConfig.imageBaseUrl plus its path, into the banner's image view.
 */
package com.company.xiaojiuwo.ui.winehouse.adapter

import com.company.xiaojiuwo.config.AppConfig
import com.company.xiaojiuwo.ui.winehouse.entity.response.Carousel
import com.ralrotec.base.manager.ImageLoadManager
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/** 酒馆轮播图 */
class WineHouseBannerAdapter(list: MutableList<Carousel>) : BannerImageAdapter<Carousel>(list) {
    override fun onBindView(holder: BannerImageHolder, data: Carousel, position: Int, size: Int) {
        // Takes the context from the image view itself; position and size are not used.
        ImageLoadManager.loadImage(holder.imageView.context, AppConfig.imageBaseUrl + data.image, holder.imageView)
    }
}
