/*
 * Shows the consent dialog for the service agreement and privacy policy, and reports the user's
 * choice to the listener as a Boolean. The isFirst flag only changes the button labels.
 * showAgreement builds the message text from five string resources, and the service and privacy
 * parts are coloured and carry their own span objects. The local dialog reference also works as a
 * once-only guard: the first button press reports, dismisses the dialog and clears the reference,
 * so later presses do nothing.
 */
package com.company.xiaojiuwo.ui.mine.view.dialog

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.company.xiaojiuwo.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ralrotec.base.listener.OnConfirmClickListener

object UserAgreementDialog {

    fun start(context: Context, isFirst: Boolean, onConfirmClickListener: OnConfirmClickListener<Boolean>) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_user_agreement, null, false)
        view.findViewById<TextView>(R.id.tv_title).text = "服务协议和隐私政策"
        view.findViewById<TextView>(R.id.tv_cancel).text = if (isFirst) "不同意" else "进入简版浏览模式"
        view.findViewById<TextView>(R.id.tv_confirm).text = if (isFirst) "同意" else "同意并继续"

        val tvMessage = view.findViewById<TextView>(R.id.tv_message)
        showAgreement(context, tvMessage)

        var dialog: AlertDialog? = MaterialAlertDialogBuilder(context)
                .setView(view)
                .show()
        // This is set on the dialog after it is shown, so back presses and taps outside it cannot
        // dismiss it without an answer.
        dialog?.setCancelable(false)
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            // This reports false once, and a second tap finds dialog null and is ignored.
            if (dialog != null) {
                onConfirmClickListener.onConfirmClick(false)
                dialog?.dismiss()
                dialog = null
            }
        }
        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            if (dialog != null) {
                onConfirmClickListener.onConfirmClick(true)
                dialog?.dismiss()
                dialog = null
            }
        }
    }

    fun showAgreement(context: Context, agreementTv: TextView) {
        val messageStart = context.resources.getString(R.string.agreement_begin)
        val ss1 = SpannableStringBuilder(messageStart)

        val clickText = context.resources.getString(R.string.agreement_service)
        val ssClick = SpannableStringBuilder()
        ssClick.append(clickText)
        // EXCLUSIVE_EXCLUSIVE keeps the span to exactly the link text, so text added later at
        // either edge is not covered.
        ssClick.setSpan(ServiceAgreementSpan(context), 0, ssClick.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssClick.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.app_theme)), 0, ssClick.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val messageMiddle = context.resources.getString(R.string.agreement_and)
        val ss2 = SpannableStringBuilder(messageMiddle)

        val clickText1 = context.resources.getString(R.string.agreement_privacy)
        val ss1Click = SpannableStringBuilder()
        ss1Click.append(clickText1)
        ss1Click.setSpan(PrivacyAgreementSpan(context), 0, ss1Click.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss1Click.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.app_theme)), 0, ss1Click.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val messageEnd = context.resources.getString(R.string.agreement_end)
        val ss3 = SpannableStringBuilder(messageEnd)

        // Appending copies each piece's spans and shifts them to the piece's new offset, so the
        // two marked ranges keep their styles inside the joined text.
        val ssContent = SpannableStringBuilder()
        ssContent.append(ss1)
        ssContent.append(ssClick)
        ssContent.append(ss2)
        ssContent.append(ss1Click)
        ssContent.append(ss3)
        agreementTv.text = ssContent
        // LinkMovementMethod routes taps on the text to clickable spans, and the transparent
        // highlight below hides the tint drawn over a tapped span.
        agreementTv.movementMethod = LinkMovementMethod.getInstance()
        agreementTv.highlightColor = context.resources.getColor(R.color.transparent)
    }
}
