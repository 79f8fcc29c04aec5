/*
 * Builds each city row from a CityEntity and highlights the one city whose name equals
 * CityInfoManager.getCityName(), showing its check image and blue text while every other row gets
 * the image hidden and grey text.
 */
package com.company.xiaojiuwo.ui.selectshop.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.CityInfoManager
import com.company.xiaojiuwo.ui.selectshop.entity.response.CityEntity

class CityOldAdapter : BaseQuickAdapter<CityEntity, BaseViewHolder>(R.layout.item_city_old) {
    override fun convert(helper: BaseViewHolder?, item: CityEntity?) {
        helper?.setText(R.id.text1, item?.cityName)
        // Matching is by city name rather than id, and both branches set the image and the colour
        // so that a reused row never keeps the highlight from an earlier city.
        if (item?.cityName == CityInfoManager.getCityName()) {
            helper?.setVisible(R.id.img_sel, true)
            helper?.setTextColor(R.id.text1, ContextCompat.getColor(mContext, R.color.color_0d8bf6))
        } else {
            helper?.setVisible(R.id.img_sel, false)
            helper?.setTextColor(R.id.text1, ContextCompat.getColor(mContext, R.color.color_333333))
        }
    }
}
