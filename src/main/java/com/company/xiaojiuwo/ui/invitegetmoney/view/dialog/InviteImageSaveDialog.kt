/*
 * Builds and shows a dialog from dialog_invite_image_save with its code image loaded from a URL.
 * The save tap listener receives the shown dialog, the context and the rl_content container. The
 * close icon listener receives only the dialog.
 */
package com.company.xiaojiuwo.ui.invitegetmoney.view.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.company.xiaojiuwo.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ralrotec.base.manager.ImageLoadManager

object InviteImageSaveDialog {

    fun start(context: Context, qrCodeInfo: String, qrCodeUrl: String) {
        // The view is inflated with no parent and attachToRoot false, because the dialog builder
        // attaches it through setView.
        val editView = LayoutInflater.from(context).inflate(R.layout.dialog_invite_image_save, null, false)
        val rlContent = editView.findViewById<RelativeLayout>(R.id.rl_content)
        val ivCode = editView.findViewById<ImageView>(R.id.iv_code)

        setQrCodeInfo(context, ivCode, qrCodeInfo, qrCodeUrl)

        val editDialog = MaterialAlertDialogBuilder(context).setView(editView).show()
        // This runs after show() and replaces the default dialog background with a transparent
        // one, so only the inflated layout is drawn. The !! throws if the dialog has no window.
        editDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val tvImageSave = editView.findViewById<TextView>(R.id.tv_image_save)
        tvImageSave.setOnClickListener(InviteImageSaveClickListener(editDialog, context,rlContent))
        editView.findViewById<ImageView>(R.id.iv_image_wallpaper_close)
            .setOnClickListener(InviteImageCloseClickListener(editDialog))
    }

    private fun setQrCodeInfo(context: Context, ivCode: ImageView, qrCodeInfo: String, qrCodeUrl: String) {
        // An empty URL skips loading, so iv_code keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            ImageLoadManager.loadImage(context, qrCodeUrl, ivCode)
        }

    }
}
