/*
 * Disables a send-code view for sixty seconds while it shows the whole seconds left, then
 * re-enables it with retry text.
 */
package com.ralrotec.base.manager

import android.os.CountDownTimer
import android.widget.TextView

/**
 * 验证码倒计时
 */
class CountDownManager {

    /** 60 秒内按钮不可点，显示剩余秒数，结束后恢复 "重新获取" */
    fun startSendCodeCountDown(textView: TextView) {
        textView.isEnabled = false
        object : CountDownTimer(60_000, 1_000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up, so 59,001 ms left shows "60s" instead of "59s".
                textView.text = "${(millisUntilFinished + 999) / 1000}s"
            }

            override fun onFinish() {
                textView.isEnabled = true
                textView.text = "重新获取"
            }
        }.start()
    }
}
