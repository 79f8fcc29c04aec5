/*
 * Lets the user pick one coupon in a bottom sheet and reports the result through callbacks. The
 * adapter's currentPosition is the single record of the choice. It is seeded from the preselected
 * coupon, moved by item taps, read by the pay button, and drives the discount label.
 */
package com.company.xiaojiuwo.ui.topay.view.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.topay.adapter.PaySelectCouponAdapter
import com.company.xiaojiuwo.ui.topay.entity.response.IfHasCouponEntity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralrotec.base.listener.OnConfirmClickListener

object SelectCouponDialog {

    /**
     * selected: the coupon already chosen on the order page, shown as selected.
     */
    fun start(
        context: Context,
        couponList: ArrayList<IfHasCouponEntity.Coupon>,
        onCancelListener: DialogInterface.OnCancelListener,
        onConfirmClickListener: OnConfirmClickListener<IfHasCouponEntity.Coupon>,
        selected: IfHasCouponEntity.Coupon? = null
    ) {
        val selectCouponAdapter = PaySelectCouponAdapter()
        // indexOf returns -1 when selected is null or is not in the list (matched by equals). The
        // code below treats -1 as "no coupon chosen".
        selectCouponAdapter.currentPosition = couponList.indexOf(selected)
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_coupon, null)
        val dialog = BottomSheetDialog(context)
        dialog.setContentView(contentView)
        val rvCoupon = contentView.findViewById<RecyclerView>(R.id.rvCoupon)
        val tvCutMoney = contentView.findViewById<TextView>(R.id.tv_dialog_cut_money)
        val tvToPay = contentView.findViewById<TextView>(R.id.tv_dialog_to_pay)
        rvCoupon.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvCoupon.adapter = selectCouponAdapter
        selectCouponAdapter.setNewData(couponList)
        // When the position is -1 the discount reads "0"; otherwise it shows the preselected
        // coupon's face_value as text.
        tvCutMoney.text =
            if (selectCouponAdapter.currentPosition == -1) "0" else selectCouponAdapter.data[selectCouponAdapter.currentPosition].face_value.toString()
        // This listener fires on back press, outside touch and the explicit cancel() below, but
        // not on dismiss().
        dialog.setOnCancelListener(onCancelListener)

        selectCouponAdapter.setOnItemClickListener { _, _, position ->
            selectCouponAdapter.currentPosition = position
            selectCouponAdapter.notifyDataSetChanged()
            tvCutMoney.text = selectCouponAdapter.data[position].face_value.toString()
        }

        tvToPay.setOnClickListener {
            val selectPosition = selectCouponAdapter.currentPosition
            // When no coupon is chosen, cancel() runs the cancel listener, so the caller hears
            // about it the same way as a back press. cancel() also closes the dialog.
            if (selectPosition == -1) {
                dialog.cancel()
            } else {
                // Passes the adapter's own list item for the chosen position. Dismissing
                // afterwards does not trigger the cancel listener.
                onConfirmClickListener.onConfirmClick(selectCouponAdapter.data[selectPosition])
            }
            dialog.dismiss()
        }
        dialog.show()
    }
}
