/*
 * Shows a non-cancellable single-choice list of opening gifts by name. On confirm it gives the
 * listener the activityId of the chosen row; the later button closes the dialog without calling
 * the listener.
 */
package com.company.xiaojiuwo.ui.vip.view.dialog

import android.app.Activity
import com.company.xiaojiuwo.ui.vip.entity.response.VipPaySuccessActivityEntity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ralrotec.base.listener.OnConfirmClickListener

/**
 * 开卡礼：从可选活动中选一项领取，确认时回传所选活动的 activityId
 */
object VipPaySuccessActivityListDialog {

    fun start(activity: Activity, list: List<VipPaySuccessActivityEntity>, listener: OnConfirmClickListener<String>) {
        // Shared by the item and button lambdas: it starts at 0 to match the preselected first
        // row, and each tap overwrites it.
        var checked = 0
        MaterialAlertDialogBuilder(activity)
            .setTitle("请选择开卡礼")
            .setSingleChoiceItems(list.map { it.activityName }.toTypedArray(), checked) { _, which -> checked = which }
            .setPositiveButton("立即领取") { _, _ -> listener.onConfirmClick(list[checked].activityId) }
            .setNegativeButton("稍后再领", null)
            .setCancelable(false)
            .show()
    }
}
