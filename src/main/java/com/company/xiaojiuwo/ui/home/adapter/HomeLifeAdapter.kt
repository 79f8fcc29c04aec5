/*
 * Binds a commodity row of the home life section: it shows retailPrice after a ¥ sign and loads
 * the commodity image into iv_icon with Glide. A null helper skips the price step and then throws
 * at the !!.
 */
package com.company.xiaojiuwo.ui.home.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.home.entity.response.HomeLifeInfoEntity

class HomeLifeAdapter :
    BaseQuickAdapter<HomeLifeInfoEntity.Data.Activity.Commodity, BaseViewHolder>(R.layout.item_home_life) {
    override fun convert(helper: BaseViewHolder?, item: HomeLifeInfoEntity.Data.Activity.Commodity?) {
        helper?.setText(
            R.id.tv_price, "¥${item?.retailPrice}"
        )
        Glide.with(mContext).load("http://img.shop.example${item?.commodityUrl}")
            .into(helper?.getView<ImageView>(R.id.iv_icon)!!)
    }
}
