/*
 * Binds a product row from a product detail entity into the same layout as PayProductAdapter,
 * taking image, name, count, price and labels from commodityInfo1. It fills fewer parts: there is
 * no divider, gift, package or chilled split, and the original price is hidden only when it equals
 * the price.
 */
package com.company.xiaojiuwo.ui.topay.adapter

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.product.entity.response.ProductDetailEntity

class PayProductFromDetailAdapter :
        BaseQuickAdapter<ProductDetailEntity, BaseViewHolder>(R.layout.item_pay_product) {

    override fun convert(helper: BaseViewHolder?, item: ProductDetailEntity?) {
        Glide.with(mContext)
                .load("http://mall.shop.example" + item?.commodityInfo1?.carouselPhoto1)
                .into(helper?.getView<ImageView>(R.id.iv_order_product) as ImageView)

        var tvPrice: TextView = helper.getView(R.id.tv_original_price)
        tvPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        helper?.setText(R.id.tv_product_name, item?.commodityInfo1?.commodityName)
        helper?.setText(R.id.tv_product_count, "x" + item?.commodityInfo1?.commodityNumber)

        helper?.setText(R.id.tv_product_single_price, "¥" + item?.commodityInfo1?.price)

        // When item or commodityInfo1 is null, both sides are null and equal, so the original
        // price stays hidden. Otherwise, differing values show it struck through.
        if (item?.commodityInfo1?.price == item?.commodityInfo1?.originalPrice1) {
            tvPrice.visibility = View.GONE
        } else {
            tvPrice.visibility = View.VISIBLE
            helper?.setText(R.id.tv_original_price, "¥${item?.commodityInfo1?.originalPrice1}")
        }

        //标签
        with(helper.getView<RecyclerView>(R.id.rv_tag)) {
            // The tag adapter is rebuilt on every bind and replaces any previous one on the
            // recycled list.
            var adapter = PayProductTagAdapter()
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            setAdapter(adapter)
            adapter.setNewData(item?.commodityInfo1?.commodityLabels)
        }
    }
}
