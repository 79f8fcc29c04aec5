/*
 * Shows a bottom sheet built in code: a title row, then one centered row per SelectEntity, each
 * row full width and 48 dp high. Tapping a row hands that entity to the listener and then
 * dismisses the sheet. The title row has no click handling, and an empty list leaves only the
 * title.
 */
package com.ralrotec.common.view.dialog

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralrotec.base.listener.OnConfirmClickListener
import com.ralrotec.base.utils.DensityUtils
import com.ralrotec.common.R
import com.ralrotec.common.entity.SelectEntity

/**
 * 底部单选列表，点选一项即回调并关闭
 */
object SelectBottomSheetDialog {

    fun start(context: Context, title: String, list: List<SelectEntity>, listener: OnConfirmClickListener<SelectEntity>) {
        val dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.color.white)
        }
        val rowHeight = DensityUtils.dp2px(context, 48f)
        // -1 is MATCH_PARENT, so every row spans the sheet's width.
        content.addView(TextView(context).apply { text = title; gravity = Gravity.CENTER }, LinearLayout.LayoutParams(-1, rowHeight))
        list.forEach { entity ->
            content.addView(TextView(context).apply {
                text = entity.name
                gravity = Gravity.CENTER
                setOnClickListener {
                    listener.onConfirmClick(entity)
                    dialog.dismiss()
                }
            }, LinearLayout.LayoutParams(-1, rowHeight))
        }
        dialog.setContentView(content)
        dialog.show()
    }
}
