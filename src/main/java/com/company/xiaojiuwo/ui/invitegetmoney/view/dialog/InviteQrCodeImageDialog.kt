/*
 * Shows a dialog whose QR image is generated on the device from the given text instead of fetched.
 * Its save and close taps are wired to listeners that each receive the shown dialog.
 */
package com.company.xiaojiuwo.ui.invitegetmoney.view.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.company.xiaojiuwo.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ralrotec.base.utils.ZXingUtils

object InviteQrCodeImageDialog {

    fun start(context: Context, qrCodeInfo: String) {
        // The view is inflated without a parent, because the builder attaches it to the dialog
        // itself.
        val editView = LayoutInflater.from(context).inflate(R.layout.dialog_qr_code_image, null, false)
        val ivCode = editView.findViewById<ImageView>(R.id.iv_code)

        setQrCodeInfo(ivCode, qrCodeInfo)

        val editDialog = MaterialAlertDialogBuilder(context).setView(editView).show()
        editDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val tvImageSave = editView.findViewById<TextView>(R.id.tv_image_save)
        tvImageSave.setOnClickListener(InviteQrCodeImageSaveClickListener(editDialog))
        editView.findViewById<ImageView>(R.id.iv_image_wallpaper_close)
            .setOnClickListener(InviteQrCodeImageCloseClickListener(editDialog))
    }

    private fun setQrCodeInfo(ivCode: ImageView, qrCodeInfoStr: String) {
        // Encodes qrCodeInfoStr into a 600 by 600 bitmap before the dialog is shown, so the image
        // is in place when it first appears.
        ivCode.setImageBitmap(ZXingUtils.createQRImage(qrCodeInfoStr, 600, 600))
    }
}
