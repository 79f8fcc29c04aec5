/*
 * Binds new-user commodity rows: the thumbnail URL is a fixed host plus the item's path, name and
 * size are shown, and the price block switches between two layouts by isNewUser, which the owning
 * screen sets before calling notifyDataSetChanged.
 */
package com.company.xiaojiuwo.ui.newuser.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.newuser.entity.response.NewUserCommodityListEntity.Commodity
import com.ralrotec.base.manager.ImageLoadManager

class NewUserCommodityAdapter :
    BaseQuickAdapter<Commodity, BaseViewHolder>(R.layout.item_new_user_commodity) {

    /**
     * Defaults to true, so rows render the new-user layout until the owner turns it off.
     */
    var isNewUser: Boolean = true

    override fun convert(helper: BaseViewHolder?, item: Commodity?) {
        val url = "http://images.example" + item?.commodityThumb
        ImageLoadManager.loadImage(mContext, url, helper?.getView<ImageView>(R.id.iv_commodity_image) as ImageView)
        helper?.setText(R.id.tv_price, item?.commodityName)
        helper?.setText(R.id.tv_specification, "1*" + item?.commoditySize)
        // New users see the limited price, with the regular price struck through beside it.
        // Everyone else sees only the regular price, and the vip_price (新人价) label is hidden.
        if (isNewUser) {
            helper?.setGone(R.id.vip_price, true)
            helper?.setText(R.id.online_member_price, "¥" + item?.astrictPriceApp)
            helper?.setText(R.id.tv_original_price, "¥" + item?.price)
            val textView = helper?.getView<TextView>(R.id.tv_original_price)
            // The strike-through flag is OR-ed in and never cleared; the else branch hides this
            // view instead, so a recycled row still carrying the flag does not show it.
            textView?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
            helper?.setVisible(R.id.tv_original_price, true)
        } else {
            helper?.setGone(R.id.vip_price, false)
            helper?.setText(R.id.online_member_price, "¥" + item?.price)
            helper?.setVisible(R.id.tv_original_price, false)
        }
        // Taps on the cart icon reach the item-child click listener.
        helper?.addOnClickListener(R.id.iv_add_to_shopping_car)
    }

}
