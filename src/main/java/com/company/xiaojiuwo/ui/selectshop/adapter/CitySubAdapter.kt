/*
 * Binds one city row and marks the city that CityInfoManager currently holds.
 */
package com.company.xiaojiuwo.ui.selectshop.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.CityInfoManager
import com.company.xiaojiuwo.ui.selectshop.entity.response.CityEntity

/** 分组下的城市；当前城市带选中图标 */
class CitySubAdapter : BaseQuickAdapter<CityEntity, BaseViewHolder>(R.layout.item_city_old) {
    override fun convert(helper: BaseViewHolder, item: CityEntity) {
        helper.setText(R.id.text1, item.cityName)
        // The match is an exact comparison by name, not by id, so two cities with the same name
        // would both show the icon.
        helper.setVisible(R.id.img_sel, item.cityName == CityInfoManager.getCityName())
    }
}
