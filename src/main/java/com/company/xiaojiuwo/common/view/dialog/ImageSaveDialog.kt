/*
 * Shows a dialog holding an image decoded from a base64 string and lets the user save the dialog's
 * content layout to the device image store. Tapping the save text stores it and dismisses the
 * dialog, long-pressing the layout stores it and leaves the dialog open, and the close icon only
 * dismisses.
 */
package com.company.xiaojiuwo.common.view.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.provider.MediaStore
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.drawToBitmap
import com.company.xiaojiuwo.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ralrotec.base.utils.ImageUtils

//保存图片
object ImageSaveDialog {

    fun start(context: Context, base64Image: String) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_image_save, null, false)
        val layout = view.findViewById<RelativeLayout>(R.id.rl_content)
        val imageView = view.findViewById<ImageView>(R.id.iv_code)
        // 去掉 data URI 前缀，只保留 base64 数据
        val image = base64Image.substring(base64Image.indexOf(",") + 1)
        imageView.setImageBitmap(ImageUtils.base64ToBitmap(image))
        var dialog: AlertDialog = MaterialAlertDialogBuilder(context).setView(view).show()
        // Transparent window, so only the layout's own background shows.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // 保存
        val tvSave = view.findViewById<TextView>(R.id.tv_image_save)!!
        tvSave.setOnClickListener {
            // Saves a snapshot of the whole rl_content layout, not the decoded bitmap alone.
            MediaStore.Images.Media.insertImage(context.contentResolver, layout.drawToBitmap(), null, null)
            dialog.dismiss()
        }

        // 长按保存
        layout.setOnLongClickListener {
            MediaStore.Images.Media.insertImage(context.contentResolver, layout.drawToBitmap(), null, null)
            true
        }

        // 关闭
        val ivClose = view.findViewById<ImageView>(R.id.iv_image_close)
        ivClose.setOnClickListener { dialog.dismiss() }
    }

}
