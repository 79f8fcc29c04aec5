/*
 * Shows a dialog for the given phone number that cannot be cancelled, and requests an SMS code as
 * soon as it opens and again whenever the code button is tapped. Each response starts a 60-second
 * countdown that disables the button, and that timer is kept in the button's tag. Closing the
 * dialog, either with the close icon or by confirming, cancels the timer found in that tag.
 * Confirm hands the typed code to the listener and then closes the dialog.
 */
package com.company.xiaojiuwo.ui.mine.view.dialog

import android.os.CountDownTimer
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.login.entity.request.GetCodeBean
import com.company.xiaojiuwo.ui.login.viewmodel.LoginViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ralrotec.base.listener.OnConfirmClickListener
import com.ralrotec.base.view.activity.BaseActivity

object SendPhoneCodeDialog {

    fun start(activity: BaseActivity, phone: String, onConfirmClickListener: OnConfirmClickListener<String>) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_send_phone_code, null)
        val tvCode = view.findViewById<TextView>(R.id.tv_get_code)
        view.findViewById<TextView>(R.id.tv_phone).text = phone

        val dialog = MaterialAlertDialogBuilder(activity)
                .setView(view)
                .setCancelable(false)
                .show()

        // The first request goes out right away, before the user taps anything.
        sendCode(activity, phone, tvCode)

        tvCode.setOnClickListener { sendCode(activity, phone, tvCode) }
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
        // A closed dialog stops its countdown.
        dialog.setOnDismissListener { (tvCode.tag as CountDownTimer?)?.cancel() }
        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val code = view.findViewById<EditText>(R.id.et_code).text.toString()
            onConfirmClickListener.onConfirmClick(code)
            dialog.dismiss()
        }
    }

    private fun sendCode(activity: BaseActivity, phone: String, tvCode: TextView) {
        activity.loading(false)
        // The response value is not read, so any emission that reaches the observer ends loading
        // and starts the countdown.
        LoginViewModel().smsCode(GetCodeBean(phone = phone)).observe(activity, Observer {
            activity.finishLoading()
            // Lock the button and count down before another code can be requested
            tvCode.tag = object : CountDownTimer(60000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    tvCode.isEnabled = false
                    // Integer division truncates, so 42,300 ms left shows as 42秒.
                    tvCode.text = (millisUntilFinished / 1000).toString() + "秒"
                }

                override fun onFinish() {
                    tvCode.text = "获取验证码"
                    tvCode.isEnabled = true
                }
            }.start()
        })
    }
}
