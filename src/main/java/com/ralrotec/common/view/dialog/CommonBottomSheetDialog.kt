/*
 * Builds a new bottom sheet from dialog_common_bottom_sheet on each call and shows it. The
 * nine-argument start does all the work, and the other overloads only fill in defaults. Each empty
 * title, message, confirm or cancel string hides its view. Each button runs its optional listener
 * and then dismisses the sheet. No reference to the dialog is kept, so callers cannot dismiss it
 * themselves.
 */
package com.ralrotec.common.view.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralrotec.common.R

object CommonBottomSheetDialog {

    /**
     * title, message, confirm or cancel equal to "" is hidden.
     */
    fun start(context: Context, title: String, message: String,
              confirm: String, cancel: String, isMessageCenter: Boolean,
              cancelable: Boolean, onConfirmClickListener: View.OnClickListener?, onCancelClickListener: View.OnClickListener?) {
        // Inflating with a null parent means the layout's root layout params are not applied until
        // setContentView attaches it.
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_common_bottom_sheet, null, false)
        val tvTitle: TextView = inflate.findViewById(R.id.tv_title)
        val nsvMessage: NestedScrollView = inflate.findViewById(R.id.nsv_message)
        val tvMessage: TextView = inflate.findViewById(R.id.tv_message)
        val tvConfirm: TextView = inflate.findViewById(R.id.tv_confirm)
        val viewDivider: View = inflate.findViewById(R.id.view_divider)
        val tvCancel: TextView = inflate.findViewById(R.id.tv_cancel)
        // isEmpty is true for length 0; these parameters are non-null Strings, so only "" hides a
        // view.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.text = title
            tvTitle.visibility = View.VISIBLE
        } else {
            tvTitle.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(message)) {
            tvMessage.text = message
            tvMessage.visibility = View.VISIBLE
            // The scroll container is hidden together with the text so an empty message leaves no
            // blank area.
            nsvMessage.visibility = View.VISIBLE
        } else {
            tvMessage.visibility = View.GONE
            nsvMessage.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(confirm)) {
            tvConfirm.text = confirm
            tvConfirm.visibility = View.VISIBLE
            viewDivider.visibility = View.VISIBLE
        } else {
            tvConfirm.visibility = View.GONE
            viewDivider.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(cancel)) {
            tvCancel.text = cancel
            tvCancel.visibility = View.VISIBLE
        } else {
            tvCancel.visibility = View.GONE
            // The divider ends up visible only when both buttons are shown, and that depends on
            // this branch running after the confirm branch. For example, confirm "OK" with cancel
            // "" first shows the divider and then hides it here.
            viewDivider.visibility = View.GONE
        }
        // Gravity applies even when the message is hidden, where it has no visible effect.
        tvMessage.gravity = if (isMessageCenter) Gravity.CENTER else Gravity.LEFT
        val bottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        bottomSheetDialog.setContentView(inflate)
        // false blocks back-press and outside-touch dismissal; the buttons still dismiss through
        // their handlers.
        bottomSheetDialog.setCancelable(cancelable)
        inflate.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // The listener runs before dismiss, and the sheet closes even when the listener is
            // null.
            onConfirmClickListener?.onClick(it)
            bottomSheetDialog.dismiss()
        }
        inflate.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            onCancelClickListener?.onClick(it)
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.show()
    }

    fun start(context: Context, title: String, message: String, confirm: String,
              cancel: String, onConfirmClickListener: View.OnClickListener?) {
        // Keeps the message left-aligned and passes no cancel listener, so cancel only dismisses.
        start(context, title, message, confirm, cancel, false, true, onConfirmClickListener, null)
    }

    fun start(context: Context, title: String, confirm: String,
              cancel: String, onConfirmClickListener: View.OnClickListener?) {
        // The message is hidden, so the centre flag has no effect here.
        start(context, title, "", confirm, cancel, true, true, onConfirmClickListener, null)
    }

    fun start(context: Context, title: String, confirm: String) {
        // A single confirm button with no listener; tapping it only dismisses the sheet.
        start(context, title, "", confirm, "", true, true, null, null)
    }

    fun start(context: Context, title: String, message: String, confirm: String) {
        // The message is shown left-aligned, and with cancel empty the divider is hidden.
        start(context, title, message, confirm, "", false, true, null, null)
    }

    fun start(context: Context, title: String, confirm: String, onConfirmClickListener: View.OnClickListener?) {
        start(context, title, "", confirm, "", true, true, onConfirmClickListener, null)
    }

    fun start(context: Context, title: String, message: String, confirm: String,
              cancel: String, onConfirmClickListener: View.OnClickListener?,
              onCancelClickListener: View.OnClickListener?) {
        // Unlike the six-argument overload, this one centres the message and forwards both
        // listeners.
        start(context, title, message, confirm, cancel, true, true, onConfirmClickListener, onCancelClickListener)
    }

}
