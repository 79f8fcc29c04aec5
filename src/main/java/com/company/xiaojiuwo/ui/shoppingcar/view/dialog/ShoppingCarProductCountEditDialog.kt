/*
 * Shows a dialog for editing how many units of one cart commodity to buy. start inflates
 * dialog_add_product_count and fills the picture, name, unit price and current count from the
 * CommodityX. It shows the dialog, then gives the count field, the commodity, the caller's
 * listener and the dialog to ShoppingCarProductCountEditClickListener on the OK text, which reads
 * the entered value when OK is tapped.
 */
package com.company.xiaojiuwo.ui.shoppingcar.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.shoppingcar.entity.response.CommodityX
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ralrotec.base.listener.OnConfirmClickListener

/**
 * 产品添加加入购物车数量
 */
object ShoppingCarProductCountEditDialog {

    fun start(context: Context, commodity: CommodityX, onConfirmClickListener: OnConfirmClickListener<Int>){
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_add_product_count,null,false)
        val ivPic = view.findViewById<ImageView>(R.id.iv_pic)
        val tvName = view.findViewById<TextView>(R.id.tv_name)
        val tvPrice = view.findViewById<TextView>(R.id.tv_price)
        val etCount = view.findViewById<EditText>(R.id.et_count)
        val tvOk = view.findViewById<TextView>(R.id.tv_ok)

        // commodityThumb is appended to a fixed host prefix, so it has to be a path relative to
        // that host.
        Glide.with(view).load("http://shop.example" + commodity.commodityThumb).into(ivPic)
        tvName.text = commodity.commodityName
        // commodityNumber is a string; the toInt below throws NumberFormatException if it holds
        // anything but an integer.
        etCount.setText(commodity.commodityNumber)
        tvPrice.text = "¥" + commodity.price
        var uCount = commodity.commodityNumber.toInt()

        // show() returns the shown dialog, which is kept so the OK listener at the end receives
        // it.
        val dialog = MaterialAlertDialogBuilder(context)
            .setView(view)
            .show()

        tvOk.setOnClickListener(ShoppingCarProductCountEditClickListener(etCount,commodity,onConfirmClickListener,dialog))
    }

}
