/*
 * Binds favourite rows: Glide loads a thumbnail from a fixed host prefix joined to commodityThumb,
 * and the row shows name, price and size, plus an add-to-cart button whose clicks go to the
 * adapter's child-click listener.
 */
package com.company.xiaojiuwo.ui.mine.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.mine.entity.response.MyCollectListEntity

/**
 * 我的收藏页面adapter
 */
class MyCollectAdapter : BaseQuickAdapter<MyCollectListEntity.Item, BaseViewHolder>(R.layout.item_my_collect) {
    override fun convert(helper: BaseViewHolder?, item: MyCollectListEntity.Item?) {
        Glide.with(mContext)
            .load("http://img.shop.example" + item?.commodityThumb)
            .into(helper?.getView<View>(R.id.iv_image) as ImageView)
        helper.setText(R.id.tv_name, item?.commodityJoin?.commodityName)
        helper.setText(R.id.tv_price, item?.commodityJoin?.retailPrice)
        // Size gets a "1*" prefix, e.g. "500ml" shows as "1*500ml".
        helper.setText(R.id.tv_guige, "1*" + item?.commodityJoin?.commoditySize)
        val ivAddCar = helper.getView<ImageView>(R.id.iv_add_car)
        helper.addOnClickListener(R.id.iv_add_car)
        // qty is compared as text: only exactly "0" hides the button, while null or any other
        // value shows it; both branches set visibility because views are recycled.
        if (item?.commodityJoin?.qty == "0") {
            ivAddCar.visibility = View.GONE
        } else {
            ivAddCar.visibility = View.VISIBLE
        }
    }
}
