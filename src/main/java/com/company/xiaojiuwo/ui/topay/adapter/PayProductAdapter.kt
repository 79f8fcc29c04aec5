/*
 * Binds one ordered product row on the pay page, filling in image, name, count, pack size, price
 * and a struck-through original price. It then rebuilds three nested lists for labels, gifts and
 * whole-case packages. Points items show points plus cash, with the plain price as the original
 * price. A chilled/room-temperature split appears only when frozenCount parses above zero. Nested
 * adapters are created fresh on each bind, and each optional view is explicitly shown or hidden so
 * recycled rows do not keep old state.
 */
package com.company.xiaojiuwo.ui.topay.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.shoppingcar.adapter.GroupProductPayAdapter
import com.company.xiaojiuwo.ui.shoppingcar.entity.response.CommodityX
import com.company.xiaojiuwo.ui.shoppingcar.helper.ShoppingCarDataHelper

class PayProductAdapter :
        BaseQuickAdapter<CommodityX, BaseViewHolder>(R.layout.item_pay_product) {

    override fun convert(helper: BaseViewHolder?, item: CommodityX?) {
        // The divider is visible on every row except the first.
        helper?.setGone(R.id.view_divider, helper?.layoutPosition != 0)
        Glide.with(mContext)
                .load("http://mall.shop.example" + item?.commodityThumb)
                .into(helper?.getView<ImageView>(R.id.iv_order_product) as ImageView)

        var tvPrice: TextView = helper.getView(R.id.tv_original_price)
        // Assigning the flags replaces any existing paint flags with strike-through only.
        tvPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        helper?.setText(R.id.tv_product_name, item?.commodityName)
        helper?.setText(R.id.tv_product_count, "x" + item?.commodityNumber)
        helper?.setText(R.id.tv_product_single_count, "1*" + item?.commoditySize)
        //如果是积分购商品
        if (item?.integral.isNullOrEmpty()) {
            helper?.setText(R.id.tv_product_single_price, "¥" + ShoppingCarDataHelper.getPrice(item!!))
        } else {
            helper?.setText(R.id.tv_product_single_price, "${item?.integral}积分+￥${item?.creditCommodity}")
        }

        if (item?.integral.isNullOrEmpty()) {
            var originalPrice = 0f
            // If originalPrice1 doesn't parse, originalPrice stays 0 and the original price is
            // hidden.
            try {
                originalPrice = item!!.originalPrice1.toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (originalPrice != 0f) {
                // This compares getPrice's result with the raw originalPrice1 text. For example,
                // price "9.90" with original "12.00" shows "¥12.00" struck through, while equal
                // strings hide it.
                if (ShoppingCarDataHelper.getPrice(item!!) == item.originalPrice1) {
                    helper?.setGone(R.id.tv_original_price, false)
                } else {
                    helper?.setText(R.id.tv_original_price, "¥${item.originalPrice1}")
                    helper?.setGone(R.id.tv_original_price, true)
                }
            } else {
                helper?.setGone(R.id.tv_original_price, false)
            }
        } else {
            // Points items show the ordinary price struck through as their original price.
            helper?.setText(R.id.tv_original_price, "¥${item?.price}")
            helper?.setGone(R.id.tv_original_price, true)
        }

        //标签
        with(helper.getView<RecyclerView>(R.id.rv_tag)) {
            var adapter = PayProductTagAdapter()
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            setAdapter(adapter)
            adapter.setNewData(item?.commodityLabels)
        }

        //赠品
        with(helper.getView<RecyclerView>(R.id.rv_gift)) {
            var adapter = subOrderGiveProductAdapter()
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            setAdapter(adapter)
            adapter.setNewData(item?.activityAbComms)
        }

        //整箱装
        if (item?.commodityPackageList.isNullOrEmpty()) {
            // With no package list, the whole group block is hidden rather than showing an empty
            // list.
            helper?.setGone(R.id.ll_group, false)
        } else {
            with(helper.getView<RecyclerView>(R.id.rv_group)) {
                var adapter = GroupProductPayAdapter()
                layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                setAdapter(adapter)
                adapter.setNewData(item?.commodityPackageList)
            }
            helper?.setGone(R.id.ll_group, true)
        }

        //冰镇
        var productCount = 0//整箱商品数量
        try {
            if (!item?.commodityNumber.isNullOrEmpty() && !item?.commoditySize.isNullOrEmpty()) {
                // Total units are cases times pack size, so commodityNumber "2" and commoditySize
                // "6" give 12. A non-numeric value leaves the count at 0.
                productCount = item?.commodityNumber!!.toInt() * item.commoditySize!!.toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var iceCount = 0//冰镇数量
        try {
            if (!item?.frozenCount.isNullOrEmpty()) {
                // A missing or non-numeric frozenCount leaves iceCount at 0, which hides the split
                // row.
                iceCount = item?.frozenCount!!.toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (iceCount > 0) {
            helper?.setText(R.id.tv_ice_count, "冰镇~${item?.frozenCount}")
            // Room-temperature units are total minus chilled, so 12 total with frozenCount "4"
            // shows 4 chilled and 8 at room temperature.
            val otherCount = productCount - iceCount
            helper?.setText(R.id.tv_no_ice_count, "常温~$otherCount")
            helper?.setGone(R.id.ll_ice_count, true)
        } else {
            helper?.setGone(R.id.ll_ice_count, false)
        }
    }
}
