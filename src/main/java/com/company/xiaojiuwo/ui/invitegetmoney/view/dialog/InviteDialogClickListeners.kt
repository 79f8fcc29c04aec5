/*
 * Click handlers for the two invite dialogs. Each holds the dialog it acts on, and the save
 * handlers render a view to a bitmap through saveToAlbum. Every handler dismisses its dialog when
 * it finishes, so a save is always followed by a close.
 */
package com.company.xiaojiuwo.ui.invitegetmoney.view.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.view.drawToBitmap
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.utils.ImageUtils

/** 保存到相册并提示结果 */
private fun saveToAlbum(context: Context, view: View) {
    // drawToBitmap needs the view to be laid out, or it throws. The toast reports whether
    // ImageUtils.saveFile returned true.
    ToastUtils.showToast(if (ImageUtils.saveFile(context, view.drawToBitmap())) "已保存到相册" else "保存失败")
}

/** 邀请码弹窗：保存二维码到相册并关闭 */
class InviteQrCodeImageSaveClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        // If iv_code is missing, nothing is saved, but the dialog still closes.
        dialog.findViewById<ImageView>(R.id.iv_code)?.let { saveToAlbum(dialog.context, it) }
        dialog.dismiss()
    }
}

/** 邀请码弹窗：关闭 */
class InviteQrCodeImageCloseClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    /**
     * Only dismisses the dialog; the clicked view is ignored.
     */
    override fun onClick(v: View) = dialog.dismiss()
}

/** 邀请图片弹窗：把整张邀请图（rl_content）保存到相册并关闭 */
class InviteImageSaveClickListener(private val dialog: AlertDialog, private val context: Context, private val content: RelativeLayout) : View.OnClickListener {
    override fun onClick(v: View) {
        // Saves the whole content layout, so the composed invite image is stored rather than a
        // single child view.
        saveToAlbum(context, content)
        dialog.dismiss()
    }
}

/** 邀请图片弹窗：关闭 */
class InviteImageCloseClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    /**
     * Only dismisses the dialog.
     */
    override fun onClick(v: View) = dialog.dismiss()
}
