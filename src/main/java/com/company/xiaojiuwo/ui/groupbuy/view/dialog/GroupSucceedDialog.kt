/*
 * Shows a Material dialog for a completed group purchase, fills in the participant count from
 * dialog_group_succeed, and turns a tap on ll_share into a single share. The tap first dismisses
 * the dialog. It then passes RouterManager the image address, a group path built from the current
 * user id and instanceId, and a fixed caption.
 */
package com.company.xiaojiuwo.ui.groupbuy.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.config.H5Config
import com.google.android.material.dialog.MaterialAlertDialogBuilder

object GroupSucceedDialog {
    fun start(
        context: Context,
        imageUrl: String,
        person_count: String,
        instanceId: String
    ) {
        var dialog: AlertDialog? = null
        val view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_group_succeed, null, false)
        view.findViewById<TextView>(R.id.tv_person_count).text = person_count
        dialog = MaterialAlertDialogBuilder(context)
            .setView(view!!)
            .show()
        view.findViewById<LinearLayout>(R.id.ll_share).setOnClickListener {
            // Clearing dialog on the first tap makes later taps on the same view do nothing, so
            // one dialog starts at most one share.
            dialog?.let {
                dialog!!.dismiss()
                dialog = null
                RouterManager.shareToWeChatMiniProgram(
                    context,
                    "http://img.shop.example$imageUrl",
                    H5Config.getGroupPath(UserInfoManager.getUserId(), instanceId),
                    "您的好友正在示例酒馆参与拼团购酒活动，一起拼更优惠！",
                    ""
                )
            }
        }
    }
}
