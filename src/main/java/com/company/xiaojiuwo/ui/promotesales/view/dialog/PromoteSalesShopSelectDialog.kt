/*
 * Shows pickup shops in a bottom sheet that is built fresh on each start call. Tapping a row
 * closes the sheet and passes that shop to the listener, and the row whose shopId equals the
 * selected shop is marked as current.
 */
package com.company.xiaojiuwo.ui.promotesales.view.dialog

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.selectshop.entity.response.ShopEntity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralrotec.base.listener.OnConfirmClickListener

/**
 * 促销自提门店选择：点击门店即选中并关闭，当前门店标为"当前"
 */
object PromoteSalesShopSelectDialog {
    fun start(context: Context, shopList: MutableList<ShopEntity>, selected: ShopEntity, listener: OnConfirmClickListener<ShopEntity>) {
        // Inflated with a null parent because the dialog's setContentView attaches it.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_promote_sales_shop_select, null)
        val dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        dialog.setContentView(view)
        val adapter = object : BaseQuickAdapter<ShopEntity, BaseViewHolder>(R.layout.item_shop) {
            override fun convert(helper: BaseViewHolder?, item: ShopEntity?) {
                // tv_score is reused for the current mark; rows other than the selected shop get
                // empty text, so recycled rows do not keep a stale mark.
                helper?.setText(R.id.tv_shop_name, item?.shopName)
                    ?.setText(R.id.tv_address, item?.shopAddress)
                    ?.setText(R.id.tv_distance, "距离您 ${item?.kilometer}km")
                    ?.setText(R.id.tv_score, if (item?.shopId == selected.shopId) "当前" else "")
            }
        }
        // Dismisses before notifying, so the listener runs with the sheet already closing.
        adapter.setOnItemClickListener { _, _, position ->
            dialog.dismiss()
            listener.onConfirmClick(adapter.data[position])
        }
        view.findViewById<RecyclerView>(R.id.rv_shop).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        adapter.setNewData(shopList)
        dialog.show()
    }
}
