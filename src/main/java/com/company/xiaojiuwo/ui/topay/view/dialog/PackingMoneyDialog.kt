/*
 * Shows a bottom sheet that explains the packing fee. The one amount passed in is written into the
 * title, the per-order explanation and the total, so all three labels always show the same figure.
 * A new dialog is built on each call, and the close icon dismisses it.
 */
package com.company.xiaojiuwo.ui.topay.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.company.xiaojiuwo.R
import com.google.android.material.bottomsheet.BottomSheetDialog

object PackingMoneyDialog {

    fun start(context: Context, packingMoney: Float) {
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_packing_money, null)
        val dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        dialog.setContentView(contentView)
        val ivClose = contentView.findViewById<ImageView>(R.id.iv_close)
        val tvPackingMoneyTitle = contentView.findViewById<TextView>(R.id.tv_packing_money_title)
        val tvPackingMoneyExplain = contentView.findViewById<TextView>(R.id.tv_packing_money_explain)
        val tvPackingMoneyTotal = contentView.findViewById<TextView>(R.id.tv_packing_money_total)
        // The Float is inserted with Kotlin's default formatting, with no rounding to cents. For
        // example, 2f shows as "￥2.0" and 1.5f as "￥1.5".
        tvPackingMoneyTitle.text = "￥$packingMoney"
        tvPackingMoneyExplain.text = "每单${packingMoney}元"
        tvPackingMoneyTotal.text = "￥$packingMoney"
        ivClose.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
